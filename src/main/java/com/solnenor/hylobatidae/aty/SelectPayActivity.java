/*
 * Chooses how to pay for one of three order kinds: a basic service (1), a recharge (2) or a
 * package (4). Callers open it through the static start methods, which pack the order into extras
 * and use request code 100. afterViews reads those extras back and shows balance and package
 * payment only for orders that are not recharges or packages. WeChat and Alipay taps ask the HTTP
 * layer to create a payment order for the current user, passing a callback bound to wxRequest or
 * alipay. Balance and package taps open their own screens for result, and whatever those screens
 * return is passed up as this screen's result before it closes.
 */
package com.solnenor.hylobatidae.aty;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.solnenor.hylobatidae.R;
import com.solnenor.hylobatidae.alipay.AlipayRequest;
import com.solnenor.hylobatidae.aty.base.IocBaseActivity;
import com.solnenor.hylobatidae.wxpay.WxPayRequest;
import com.dyh.ioc.annotation.ContentView;
import com.dyh.ioc.annotation.OnClick;
import com.dyh.ioc.annotation.ViewById;

@ContentView(R.layout.activity_select_pay)
public class SelectPayActivity extends IocBaseActivity {
    /**
     * 支付场景 - 购买套餐
     */
    public static final int ORDER_TYPE_PACKAGE = 4;
    /**
     * 支付场景 - 充值
     */
    public static final int ORDER_TYPE_RECHARGE = 2;
    /**
     * 支付场景 - 购买基础服务
     */
    public static final int ORDER_TYPE_SERVER = 1;

    @ViewById(R.id.tv_balance)
    View tv_balance;
    @ViewById(R.id.tv_package)
    View tv_package;

    /**
     * Holds one of the ORDER_TYPE constants; it picks both the visible options and which order
     * request is sent.
     */
    private int goodsType;
    private int packageId;
    private int rechargeItemId;
    private float sumPrice;

    private String serverOrderNum;
    private String productBody;
    private String productDetail;

    private WxPayRequest wxRequest;

    private AlipayRequest alipay;
    private int serverType;
    private String serverCarlience;
    private String seatCount;
    private int serverId;
    private String orderNumber;

    @Override
    public void afterViews() {
        // Swipe-back is turned off for the whole life of this screen.
        getSwipeBackLayout().setEnableGesture(false);
        initIntentValue();

        //充值或购买套餐则隐藏余额／套餐支付途径
        if (goodsType == ORDER_TYPE_RECHARGE || goodsType == ORDER_TYPE_PACKAGE) {
            tv_balance.setVisibility(View.GONE);
            tv_package.setVisibility(View.GONE);
        } else {
            tv_balance.setVisibility(View.VISIBLE);
            tv_package.setVisibility(View.VISIBLE);
        }
        wxRequest = new WxPayRequest(this);
        alipay = new AlipayRequest(this);
    }


    private void initIntentValue() {
        Intent intent = getIntent();
        // Missing extras fall back to defaults: price 0, service type, recharge item 1, serverType
        // 1, and ids 0. Missing string extras come back null, so productDetail is null when the
        // starter left it out for being empty.
        sumPrice = intent.getFloatExtra("sumPrice", 0f);
        goodsType = intent.getIntExtra("goodsType", ORDER_TYPE_SERVER);
        productBody = intent.getStringExtra("productBody");
        productDetail = intent.getStringExtra("productDetail");
        rechargeItemId = intent.getIntExtra("rechargeItemId", 1);
        serverOrderNum = intent.getStringExtra("serverOrderNum");
        serverId = intent.getIntExtra("serverId", 0);
        packageId = intent.getIntExtra("packageId", 0);
        serverType = intent.getIntExtra("serverType", 1);
        serverCarlience = intent.getStringExtra("serverCarlience");
        orderNumber = intent.getStringExtra("orderNumber");
        seatCount = intent.getStringExtra("seatCount");
    }

    //使用余额支付
    @OnClick(R.id.tv_pay_balance)
    public void clickBalance(View v) {
        // The balance screen receives serverOrderNum under the key "orderNumber", together with
        // the total price.
        Intent intent = new Intent(this, PayBalanceActivity.class);
        intent.putExtra("orderNumber", serverOrderNum);
        intent.putExtra("sumPrice", sumPrice);
        startActivityForResult(intent, 100);
    }
    //微信支付
    @OnClick(R.id.tv_pay_weixin)
    public void clickWeixin(View v) {
        showLoading("正在创建支付订单...");
        String uuid = getSp().getUserInfo().getUuid();

        // Each branch configures wxRequest (the item id where there is one, then prepare) before
        // the request is sent with a new WxPayCallback bound to that same wxRequest.
        if (goodsType == ORDER_TYPE_SERVER) {//基础服务
            wxRequest.prepareServerOrder();
            getHttpRequest().getWeiXinServerOrderInfo(sumPrice, uuid, productBody, productDetail, serverOrderNum, wxRequest.new WxPayCallback());
        } else if (goodsType == ORDER_TYPE_RECHARGE) {//充值
            wxRequest.setRechargeItem(rechargeItemId);
            wxRequest.prepareRechargeOrder();
            getHttpRequest().getWeiXinRechargeInfo(sumPrice, uuid, rechargeItemId, wxRequest.new WxPayCallback());
        } else if (goodsType == ORDER_TYPE_PACKAGE) {//套餐
            wxRequest.setPackageId(packageId);
            wxRequest.preparePackageOrder();
            // The WeChat package request sends packageId and serverType as strings, while the
            // Alipay package request passes them as ints.
            getHttpRequest().getWeiXinPackageInfo(sumPrice, uuid, String.valueOf(packageId), productBody, productDetail, String.valueOf(serverType), serverCarlience, seatCount, wxRequest.new WxPayCallback());
        }
    }
    //使用套餐支付
    @OnClick(R.id.tv_pay_package)
    public void clickPackage(View v) {
        // The package screen receives the service order number and serverId, and it reports back
        // through onActivityResult like the balance screen.
        Intent intent = new Intent(this, PackagePagerActivity.class);
        intent.putExtra("orderNumber", serverOrderNum);
        intent.putExtra("serverId", serverId);
        startActivityForResult(intent, 100);
    }
    //支付宝支付
    @OnClick(R.id.tv_pay_alipay)
    public void clickAlipay(View v) {
        showLoading("正在创建支付订单...");
        String uuid = getSp().getUserInfo().getUuid();

        // Unlike the WeChat path, no prepare step runs and productDetail is not sent.
        if (goodsType == ORDER_TYPE_SERVER) {//基础服务
            getHttpRequest().getAlipayServerOrderInfo(sumPrice, uuid, productBody, serverOrderNum, alipay.new AlipayCallback());
        } else if (goodsType == ORDER_TYPE_RECHARGE) {//充值
            getHttpRequest().getAlipayRechargeInfo(sumPrice, uuid, productBody, rechargeItemId, alipay.new AlipayCallback());
        } else if (goodsType == ORDER_TYPE_PACKAGE) {//套餐
            getHttpRequest().getAlipayPackageInfo(sumPrice, uuid, productBody, packageId, serverType, serverCarlience, seatCount, alipay.new AlipayCallback());
        }
    }

    //取消
    @OnClick(R.id.tv_pay_cancel)
    public void clickCancel(View v) {
        finish();
    }

    @Override
    public void initView() {

    }

    @Override
    public void initControl() {

    }

    /**
     * 选择支付途径：充值
     *
     * @param activity
     * @param rechargeItemId
     * @param sumPrice
     */
    public static void startSelectPayRecharge(Activity activity, int rechargeItemId, float sumPrice) {
        // This variant sets no product body, so productBody arrives as null and a WeChat or Alipay
        // recharge request gets null for it.
        Intent intent = new Intent(activity, SelectPayActivity.class);
        intent.putExtra("rechargeItemId", rechargeItemId);
        intent.putExtra("sumPrice", sumPrice);
        intent.putExtra("goodsType", ORDER_TYPE_RECHARGE);
        activity.startActivityForResult(intent, 100);
    }

    /**
     * 选择支付途径：充值
     *
     * @param activity
     * @param rechargeItemId
     * @param sumPrice
     * @param productBody
     */
    public static void startSelectPayRecharge(Activity activity, int rechargeItemId, float sumPrice, String productBody) {
        Intent intent = new Intent(activity, SelectPayActivity.class);
        intent.putExtra("rechargeItemId", rechargeItemId);
        intent.putExtra("sumPrice", sumPrice);
        intent.putExtra("goodsType", ORDER_TYPE_RECHARGE);
        intent.putExtra("productBody", productBody);
        activity.startActivityForResult(intent, 100);
    }

    /**
     * 选择支付途径：基础服务
     *
     * @param activity
     * @param sumPrice
     * @param productBody
     * @param productDetail
     * @param serverOrderNum
     * @param serverId
     */
    public static void startSelectPayServer(Activity activity, float sumPrice,
                                            String productBody, String productDetail,
                                            String serverOrderNum, int serverId) {
        // Builds the extras for a service order and leaves productDetail out when it is null or
        // empty.
        Intent intent = new Intent(activity, SelectPayActivity.class);
        intent.putExtra("sumPrice", sumPrice);
        intent.putExtra("goodsType", ORDER_TYPE_SERVER);
        intent.putExtra("productBody", productBody);
        if (!TextUtils.isEmpty(productDetail)) {
            intent.putExtra("productDetail", productDetail);
        }
        intent.putExtra("serverOrderNum", serverOrderNum);
        intent.putExtra("serverId", serverId);
        activity.startActivityForResult(intent, 100);
    }

    /**
     * 选择支付途径：套餐
     *
     * @param activity
     * @param sumPrice
     * @param productBody
     * @param productDetail
     * @param packageId
     * @param serverType
     * @param serverCarlience
     * @param seatCount
     */
    public static void startSelectPayPackage(Activity activity, float sumPrice,
                                             String productBody, String productDetail,
                                             int packageId, int serverType,
                                             String serverCarlience, String seatCount) {
        // Packs every field the package branches of both payment paths read, including serverType,
        // serverCarlience and seatCount.
        Intent intent = new Intent(activity, SelectPayActivity.class);
        intent.putExtra("sumPrice", sumPrice);
        intent.putExtra("goodsType", ORDER_TYPE_PACKAGE);
        intent.putExtra("productBody", productBody);
        intent.putExtra("serverType", serverType);
        intent.putExtra("serverCarlience", serverCarlience);
        intent.putExtra("seatCount", seatCount);
        if (!TextUtils.isEmpty(productDetail)) {
            intent.putExtra("productDetail", productDetail);
        }
        intent.putExtra("packageId", packageId);
        activity.startActivityForResult(intent, 100);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Whichever screen replied, the request code and data are ignored and its result code
        // becomes this screen's result. The caller therefore sees, for example, the balance
        // screen's code directly.
        setResult(resultCode);
        finish();
    }

    @Override
    public void overridePendingTransition(int enterAnim, int exitAnim) {
        // The requested animations are ignored, and the app's activity_open and activity_close
        // animations are always used.
        super.overridePendingTransition(R.anim.activity_open, R.anim.activity_close);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch not consumed by a view closes the chooser without setting a result.
        finish();
        return super.onTouchEvent(event);
    }
}

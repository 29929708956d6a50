/*
 * Turns the server's prepay JSON into a payment request for the SDK and reacts to its result. The
 * caller picks the order type with a prepare method (and sets the recharge item or package id),
 * then uses a WxPayCallback made from this instance as the response handler of the order request.
 * onResult parses the reply and sends the PayReq. The PayResp that reaches the handler set in the
 * constructor goes to onPayResult, whose message depends on goodsType.
 */
package com.solnenor.hylobatidae.wxpay;

import com.solnenor.hylobatidae.aty.SelectPayActivity;
import com.solnenor.hylobatidae.aty.base.BaseActivity;
import com.solnenor.hylobatidae.bean.entity.AliPayInfo;
import com.solnenor.hylobatidae.bean.entity.BaseBean;
import com.solnenor.hylobatidae.utils.LogUtils;
import com.solnenor.hylobatidae.utils.ToastUtils;
import com.solnenor.hylobatidae.utils.http.ApiResponseHandler;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

import de.greenrobot.event.EventBus;

/**
 * 微信支付：服务端（/api/pay/weixin）返回预支付订单（appid, partnerid, prepayid, package, noncestr,
 * timestamp, sign），交给微信SDK支付。支付完成后发出AliPayInfo事件，并以结果码200关闭支付页面。
 * 发起请求前先用prepare*选择订单类型。
 */
public class WxPayRequest {

    private final BaseActivity activity;
    private final IWXAPI api;

    /**
     * A service order until a prepare method changes it; in the shown code it selects only the
     * success toast and appears in the log line.
     */
    private int goodsType = SelectPayActivity.ORDER_TYPE_SERVER;
    private int rechargeItemId;
    private int packageId;

    public WxPayRequest(BaseActivity activity) {
        this.activity = activity;
        api = WXAPIFactory.createWXAPI(activity, null);
        // The handler registered here receives the payment result and passes it to onPayResult.
        api.setEventHandler(new IWXAPIEventHandler() {
            @Override
            public void onResp(PayResp resp) {
                onPayResult(resp);
            }
        });
    }

    /** 订单类型：基础服务 */
    public void prepareServerOrder() {
        goodsType = SelectPayActivity.ORDER_TYPE_SERVER;
    }

    /** 订单类型：充值，先设置充值项 */
    public void prepareRechargeOrder() {
        goodsType = SelectPayActivity.ORDER_TYPE_RECHARGE;
    }

    /** 订单类型：套餐，先设置套餐id */
    public void preparePackageOrder() {
        goodsType = SelectPayActivity.ORDER_TYPE_PACKAGE;
    }

    public void setRechargeItem(int rechargeItemId) {
        this.rechargeItemId = rechargeItemId;
    }

    public void setPackageId(int packageId) {
        this.packageId = packageId;
    }

    /**
     * 创建微信预支付订单的回调：result为预支付订单的json
     */
    public class WxPayCallback extends ApiResponseHandler {

        /**
         * A non-static inner class, so each callback uses its outer request's activity, API and
         * order settings.
         */
        public WxPayCallback() {
            super(activity);
        }

        @Override
        public void onResult(BaseBean baseBean, String msg) {
            super.onResult(baseBean, msg);
            // Any state other than 200 shows the server's message, and no payment is sent.
            if (baseBean.getState() != 200) {
                ToastUtils.showShort(activity, msg);
                return;
            }
            try {
                // All seven fields are required; a missing key or a body that is not JSON throws
                // JSONException and ends in the error toast, with no request sent.
                JSONObject json = new JSONObject(baseBean.getResultStr());
                PayReq req = new PayReq();
                req.appId = json.getString("appid");
                req.partnerId = json.getString("partnerid");
                req.prepayId = json.getString("prepayid");
                req.packageValue = json.getString("package");
                req.nonceStr = json.getString("noncestr");
                req.timeStamp = json.getString("timestamp");
                req.sign = json.getString("sign");
                LogUtils.log("bk", "微信支付:goodsType=" + goodsType + ",rechargeItemId=" + rechargeItemId
                        + ",packageId=" + packageId + ",prepayid=" + req.prepayId);
                // The app id from the order is registered just before sending, because the API was
                // created with none.
                api.registerApp(req.appId);
                api.sendReq(req);
            } catch (JSONException e) {
                ToastUtils.showShort(activity, "支付订单信息有误");
            }
        }
    }

    private void onPayResult(PayResp resp) {
        // Only ERR_OK counts as paid; every other code shows the same unfinished message and
        // leaves the page open.
        if (resp.errCode == PayResp.ERR_OK) {
            if (goodsType == SelectPayActivity.ORDER_TYPE_RECHARGE) {
                ToastUtils.showShort(activity, "充值成功");
            } else if (goodsType == SelectPayActivity.ORDER_TYPE_PACKAGE) {
                ToastUtils.showShort(activity, "购买成功");
            } else {
                ToastUtils.showShort(activity, "支付成功");
            }
            EventBus.getDefault().post(new AliPayInfo());
            activity.setResult(200);
            activity.finish();
        } else {
            ToastUtils.showShort(activity, "支付未完成");
        }
    }
}

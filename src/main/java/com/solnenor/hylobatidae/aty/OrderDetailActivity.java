/*
 * Shows one order, loaded by its order number, and lets the user act on it according to the
 * order's state. requestDetail fetches the order, parses it into orderDetail and then fills the
 * bound views, the server item list and the two operation views. The click handlers read that
 * stored orderDetail, so no action runs until a load has succeeded. Refund, cancel, confirm,
 * rating and payment all end with a reload, either directly, through an EventBus event this
 * activity also subscribes to, or through onActivityResult. EventBus registration starts in
 * onCreate and ends in onDestroy.
 */
package com.solnenor.hylobatidae.aty;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solnenor.hylobatidae.R;
import com.solnenor.hylobatidae.adapter.OrderAdapter;
import com.solnenor.hylobatidae.adapter.OrderDetailServerAdapter;
import com.solnenor.hylobatidae.aty.base.ToolBarActivity;
import com.solnenor.hylobatidae.bean.entity.BaseBean;
import com.solnenor.hylobatidae.bean.entity.DateUtil;
import com.solnenor.hylobatidae.bean.entity.OrderDetail;
import com.solnenor.hylobatidae.bean.entity.OrderDetail.OrderDetailServerItem;
import com.solnenor.hylobatidae.bean.entity.OrderInfo;
import com.solnenor.hylobatidae.dialog.CancelOrderDialog;
import com.solnenor.hylobatidae.dialog.ConfirmServiceDialog;
import com.solnenor.hylobatidae.dialog.ContentDialog;
import com.solnenor.hylobatidae.dialog.DialogButtonListener;
import com.solnenor.hylobatidae.utils.ToastUtils;
import com.solnenor.hylobatidae.utils.http.ApiResponseHandler;
import com.solnenor.hylobatidae.utils.json.GsonHelper;
import com.solnenor.hylobatidae.utils.navigation.ActivityLauncher;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;
import java.util.List;

/**
 * One onClick serves the phone number, the two operation views and the image button, and tells
 * them apart by view id.
 */
public class OrderDetailActivity extends ToolBarActivity implements View.OnClickListener {

    private TextView tv_num;
    private TextView tv_sumprice;
    private TextView tv_service;
    private TextView tv_usercar, tv_userLicence;
    private TextView tv_address;
    private TextView tv_servertime;
    private TextView tv_one_operation;
    private TextView tv_two_operation;
    private ListView lv_item;
    private TextView tv_seven_price;
    private TextView tv_remark;
    private TextView tv_placeTime;
    private TextView tv_payTime;
    private TextView tv_payType;
    private View layout_pay;
    private TextView tv_service_phone;
    private TextView tv_address_remark;
    private TextView tv_userinfo;
    private View rl_seven_price;

    private View layout_address_remark;
    private ImageView iv_order;
    private ImageView iv_process;
    private TextView tv_order_tip;
    private TextView tv_push_time;
    private TextView tv_order_state;
    private Button btn_image;


    /**
     * Both dialogs are built on first use and then reused, with the order number set again on
     * every click.
     */
    private CancelOrderDialog cancelOrderDialog;
    private ConfirmServiceDialog confirmOrderDialog;
    /**
     * Null until the first successful load, which is why onClick and the refund button check it
     * first.
     */
    private OrderDetail orderDetail;
    private ContentDialog dialog;
    /**
     * Comes from the "isPay" extra and defaults to false; together with isFirst it allows one
     * automatic payment click.
     */
    private boolean isPay;
    /**
     * Cleared after the automatic payment click, so later reloads of an order that is still unpaid
     * don't open payment again.
     */
    private boolean isFirst = true;
    /**
     * Created on the first successful load and reused afterwards, so a reload only replaces its
     * items.
     */
    private OrderDetailServerAdapter detailItemAdapter;

    //保留2位小数
    DecimalFormat df = new DecimalFormat("0.00");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail_1);
        setTitle(getString(R.string.title_order_detail));
        // Without this registration, OrderDetail events posted by refresh() would never reach
        // onEventMainThread.
        EventBus.getDefault().register(this);
        initLoadingView();
        requestDetail();
        isPay = getIntent().getBooleanExtra("isPay", false);

    }

    /**
     * EventBus delivers OrderDetail events to this method on the main thread. Result code 200
     * tells the screen that opened this one that the order may have changed, and then the detail
     * is loaded again.
     */
    public void onEventMainThread(OrderDetail event) {
        showLoading("刷新中...");
        setResult(200);
        requestDetail();
    }

    /**
     * Posts two empty events: the OrderDetail event reloads this screen through onEventMainThread,
     * and the OrderInfo event goes to any other subscriber of that type.
     */
    public void refresh(){
        EventBus.getDefault().post(new OrderDetail());
        EventBus.getDefault().post(new OrderInfo());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sends the stored user's uuid and the "orderNum" extra. A state of 400 shows the server
     * message in a toast and in the loading view; any other state is parsed as a success.
     */
    public void requestDetail() {
        startLoadingView("正在获取订单详情");
        getHttpRequest().getOrderDetail(getSp().getUser().getUuid(),
            getIntent().getStringExtra("orderNum"),
            new ApiResponseHandler(this) {
                @Override
                public void onResult(BaseBean result, String msg) {
                    super.onResult(result, msg);
                    if (result.getState() == 400) {
                        ToastUtils.showShort(OrderDetailActivity.this, msg);
                        stopLoadingView(msg);
                    } else {
                        showContentView();
                        orderDetail = GsonHelper.fromJson(result.getResultStr(), OrderDetail.class);
                        OrderInfo orderInfo = orderDetail.getOrderinfo();
                        // Called before the order and progress image resources are read further
                        // down.
                        orderInfo.initOrderImage();
                        // The toolbar control button gets the refund label only for paid or
                        // started orders; its click listener is set in initView.
                        if(orderInfo.getOrderState()==OrderInfo.STATE_HAS_PAY||orderInfo.getOrderState()==OrderInfo.STATE_START){
                            setControlText("申请退款");
                        }
                        tv_num.setText(orderInfo.getOrderNumber());
                        // The total shown is the sum price plus the additional price. For example,
                        // 100 + 20 is shown as "120.00元".
                        tv_sumprice.setText(df.format(orderInfo.getOrderSumPrice() + orderInfo.getOrderAdditionalPrice()) + "元");
                        tv_service.setText(orderInfo.getServiceAccountName());
                        tv_usercar.setText(orderInfo.getCarInfo());
                        String userLicence = orderInfo.getUserCarLicence();
                        if (!TextUtils.isEmpty(orderInfo.getCarColor())) {
                            // The car colour is added in full-width brackets after the plate,
                            // giving a result like plate + "（colour）".
                            userLicence = userLicence + "（" + orderInfo.getCarColor() + "）";
                        }
                        tv_userLicence.setText(userLicence);
                        tv_address.setText(orderInfo.getUserAddress());
                        tv_servertime.setText(orderInfo.getServerTimeText());
                        tv_remark.setText(orderInfo.getOrderRemark());
                        // The underline makes the number look tappable; tapping it opens the
                        // dialer in onClick.
                        tv_service_phone.setText(Html.fromHtml("<u>" + orderInfo.getServiceAccountPhone() + "</u>"));
                        tv_placeTime.setText(DateUtil.formatCommon(orderInfo.getOrderPlaceTime()));
                        tv_userinfo.setText(orderInfo.getUserAddressContact() + " " + orderInfo.getUserAddressPhone());
                        tv_push_time.setText(orderInfo.getOperateTime());
                        tv_order_state.setText(orderInfo.getOrderStateText());
                        iv_order.setImageResource(orderInfo.getOrderImage());
                        iv_process.setImageResource(orderInfo.getProgressImage());
                        tv_order_tip.setText(orderInfo.getOrderTip());
                        // This check relies on the numeric order of the state constants. Like the
                        // address remark and pay sections below, the button is only ever made
                        // visible here and is never hidden by a reload.
                        if(orderInfo.getOrderState()>=OrderInfo.STATE_HAS_CHECKED) {
                            btn_image.setVisibility(View.VISIBLE);
                        }

                        if (!TextUtils.isEmpty(orderInfo.getUserAddressRemark())) {
                            layout_address_remark.setVisibility(View.VISIBLE);
                            tv_address_remark.setText(orderInfo.getUserAddressRemark());
                        }
                        // Payment time and type are shown for a paid order, or for any state from
                        // STATE_WAIT_SERVICE up to but not including STATE_HAS_OVERDUE.
                        if (orderInfo.getOrderState() == OrderInfo.STATE_HAS_PAY
                            || (orderInfo.getOrderState() >= OrderInfo.STATE_WAIT_SERVICE
                            && orderInfo.getOrderState() < OrderInfo.STATE_HAS_OVERDUE
                        )) {
                            layout_pay.setVisibility(View.VISIBLE);
                            tv_payTime.setText(DateUtil.formatCommon(orderInfo.getOrderPayTime()));
                            tv_payType.setText(orderInfo.getOrderPayType());
                        }


                        // The text and visibility of the two operation views come from
                        // OrderAdapter's shared helper, while onClick decides what each view does
                        // from the order state by itself.
                        OrderAdapter.bindOperationButtons(OrderDetailActivity.this,tv_sumprice,tv_one_operation,tv_two_operation,orderInfo);


                        // The list adapter is built once and reused; later loads only hand it the
                        // new server items.
                        if(detailItemAdapter==null){
                            detailItemAdapter = new OrderDetailServerAdapter(OrderDetailActivity.this, orderDetail.getServerItems());
                            lv_item.setAdapter(detailItemAdapter);
                        }else{
                            detailItemAdapter.setItems(orderDetail.getServerItems());
                        }
                        // When isFive() is false, the additional price row is shown, formatted
                        // with two decimals followed by the count_rmb string.
                        if (!orderInfo.isFive()) {
                            rl_seven_price.setVisibility(View.VISIBLE);
                            tv_seven_price.setText(df.format(orderInfo.getOrderAdditionalPrice()) + getString(R.string.count_rmb));
                        } else {
                            rl_seven_price.setVisibility(View.GONE);
                        }
                        if (tv_one_operation.getVisibility() == View.GONE
                            && tv_two_operation.getVisibility() == View.GONE) {

                        }
                        // When the screen was opened with isPay and the order still waits for
                        // payment, the payment click fires once by itself.
                        if (isFirst && isPay && orderInfo.getOrderState() == OrderInfo.STATE_WAIT_PAY) {
                            tv_two_operation.performClick();
                            isFirst = false;
                        }
                    }
                }

                @Override
                public void onRequestFailed() {
                    super.onRequestFailed();
                    // On a failed request the retry text goes into the loading view, and tapping
                    // it calls onLoadingViewClick.
                    stopLoadingView(getString(R.string.query_error_retry));
                }
            });
    }

    @Override
    public void onLoadingViewClick(){
        super.onLoadingViewClick();
        requestDetail();
    }

    @Override
    public void initView() {
        // The refund confirmation dialog is built once here; its left button handler does nothing.
        dialog = new ContentDialog(this);
        dialog.setContentText("确定申请退款吗?");
        dialog.setListener(new DialogButtonListener() {
            @Override
            public void onButtonLeftClick() {

            }

            @Override
            public void onButtonRightClick() {
                showLoading("正在申请退款...");
                // The refund uses the number of the order already loaded. A state of 200 reloads
                // the detail; any other state shows the server's message.
                getHttpRequest().applyRefund(orderDetail.getOrderinfo().getOrderNumber(), new ApiResponseHandler(OrderDetailActivity.this) {
                    @Override
                    public void onResult(BaseBean result, String msg) {
                        super.onResult(result, msg);
                        if (result.getState() == 200) {
                            requestDetail();
                        } else {
                            ToastUtils.showShort(OrderDetailActivity.this, result.getMsg());
                        }
                    }

                    @Override
                    public void onRequestFailed() {
                        super.onRequestFailed();
                        ToastUtils.showShort(OrderDetailActivity.this, "连接错误，请重试");
                    }
                });

            }
        });
        // The dialog opens only after a successful load, so a tap before that is ignored.
        setControlButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (orderDetail != null) {
                    dialog.show();
                }
            }
        });

        // The view fields must be bound before requestDetail's callback writes to them.
        tv_order_state = (TextView) findViewById(R.id.tv_order_state);
        tv_order_tip = (TextView) findViewById(R.id.tv_order_tip);
        tv_push_time = (TextView) findViewById(R.id.tv_push_time);
        btn_image= (Button) findViewById(R.id.btn_image);

        iv_order = (ImageView) findViewById(R.id.iv_order);
        iv_process = (ImageView) findViewById(R.id.iv_process);


        tv_num = (TextView) findViewById(R.id.tv_order_detail_num);
        tv_sumprice = (TextView) findViewById(R.id.tv_order_detail_sumprice);
        tv_service = (TextView) findViewById(R.id.tv_order_detail_service);
        tv_usercar = (TextView) findViewById(R.id.tv_order_detail_usercar);
        tv_userLicence = (TextView) findViewById(R.id.tv_order_detail_userLicence);
        tv_address = (TextView) findViewById(R.id.tv_order_detail_address);
        tv_servertime = (TextView) findViewById(R.id.tv_order_detail_servertime);
        tv_one_operation = (TextView) findViewById(R.id.tv_order_detail_one_operation);
        tv_two_operation = (TextView) findViewById(R.id.tv_order_detail_two_operation);
        lv_item = (ListView) findViewById(R.id.lv_order_detail_item);

        tv_seven_price = (TextView) findViewById(R.id.tv_detail_seven_price);
        rl_seven_price = findViewById(R.id.rl_detail_seven_price);

        tv_remark = (TextView) findViewById(R.id.tv_order_detail_remark);
        tv_placeTime = (TextView) findViewById(R.id.tv_order_detail_place);
        tv_payTime = (TextView) findViewById(R.id.tv_order_detail_pay);
        tv_payType = (TextView) findViewById(R.id.tv_order_detail_paytype);
        layout_pay = findViewById(R.id.layout_order_detail_pay);
        tv_service_phone = (TextView) findViewById(R.id.tv_order_detail_service_phone);
        tv_address_remark = (TextView) findViewById(R.id.tv_order_detail_address_remark);
        tv_userinfo = (TextView) findViewById(R.id.tv_order_detail_address_userinfo);
        layout_address_remark = findViewById(R.id.layout_order_detail_address_remark);
    }

    @Override
    public void initControl() {
        tv_one_operation.setOnClickListener(this);
        tv_two_operation.setOnClickListener(this);
        tv_service_phone.setOnClickListener(this);
        btn_image.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Clicks that arrive before the first successful load do nothing.
        if (orderDetail != null) {
            OrderInfo orderInfo = orderDetail.getOrderinfo();
            switch (v.getId()) {
                case R.id.tv_order_detail_service_phone:
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + orderInfo.getServiceAccountPhone()));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    break;
                case R.id.tv_order_detail_one_operation:
                    // What the first operation does depends on the state: an order waiting for
                    // payment gets the cancel dialog, a paid order gets the confirm-service
                    // dialog, an order waiting for a rating opens JudgeActivity for a result, and
                    // a rated order opens JudgeActivity with only the order number.
                    if (orderInfo.getOrderState() == OrderInfo.STATE_WAIT_PAY) {
                        if (cancelOrderDialog == null) {
                            cancelOrderDialog = new CancelOrderDialog(this, getSp().getUser().getUuid(), new CancelOrderDialog.CancelListener() {
                                @Override
                                public void onResult(BaseBean bean) {
                                    // On a result, refresh() reloads this screen through EventBus.
                                    refresh();
                                }
                            });
                        }
                        cancelOrderDialog.setOrderNum(orderInfo.getOrderNumber());
                        cancelOrderDialog.setTexts(new String[]{"确认取消订单?"});
                        //取消订单
                    } else if (orderInfo.getOrderState() == OrderInfo.STATE_HAS_PAY) {
                        if (confirmOrderDialog == null) {
                            confirmOrderDialog = new ConfirmServiceDialog(this, getSp().getUser().getUuid(), new ConfirmServiceDialog.ConfirmListener() {
                                @Override
                                public void onResult(BaseBean bean) {
                                    refresh();
                                }
                            });
                        }
                        confirmOrderDialog.setOrderNum(orderInfo.getOrderNumber());
                        confirmOrderDialog.setTexts(new String[]{"您确定服务已完成,要确认订单吗?"});
                    } else if (orderInfo.getOrderState() == OrderInfo.STATE_WAIT_ASSESS) {
                        // The result of this launch comes back through onActivityResult.
                        Intent intent2 = new Intent();
                        intent2.putExtra("serviceUuid", orderInfo.getServiceUuid());
                        intent2.putExtra("orderNum", orderInfo.getOrderNumber());
                        ActivityLauncher.startActivityForResult(this, JudgeActivity.class, intent2);
                    } else if (orderInfo.getOrderState() == OrderInfo.STATE_HAS_ASSESS) {
                        ActivityLauncher.startActivityWithString(this, JudgeActivity.class, "orderNum", orderInfo.getOrderNumber());
                    }
                    break;
                case R.id.tv_order_detail_two_operation:
                    // The second operation acts only on orders that are waiting for payment.
                    if (orderInfo.getOrderState() == OrderInfo.STATE_WAIT_PAY) {
                        //付款
                        List<OrderDetailServerItem> serverItems = orderDetail.getServerItems();
                        String serverName = null;
                        // This assumes at least one server item; get(0) throws on an empty list.
                        OrderDetailServerItem firstServer = serverItems.get(0);
                        if (firstServer.getSonItem() != null && !TextUtils.isEmpty(firstServer.getSonItem().getServerName())) {
                            serverName = firstServer.getItem().getServerName() + "（" + firstServer.getSonItem().getServerName() + "）";
                        } else {
                            serverName = firstServer.getItem().getServerName();
                        }
                        // For example, items A with sub-item X and B give serverName "A（X）等" and
                        // serverRemark "A（X）;B;".
                        if (serverItems.size() > 1) {
                            serverName += "等";
                        }
                        String serverRemark = "";
                        for (OrderDetailServerItem item : serverItems) {
                            if (item.getSonItem() != null && !TextUtils.isEmpty(item.getSonItem().getServerName())) {
                                serverRemark += item.getItem().getServerName() + "（" + item.getSonItem().getServerName() + "）" + ";";
                            } else {
                                serverRemark += item.getItem().getServerName() + ";";
                            }
                        }

                        // The payable amount is the sum price plus the additional price, computed
                        // as a float.
                        float price = orderInfo.getOrderSumPrice();
                        price = price + orderInfo.getOrderAdditionalPrice();

                        // The server id of the first item alone is passed along with the order
                        // number.
                        SelectPayActivity.startSelectPayServer(this, price,
                            serverName, serverRemark, orderInfo.getOrderNumber(), orderDetail.getServerItems().get(0).getItem().getServerId());
                    }
                    break;
                case R.id.btn_image:
                    // The whole OrderInfo is passed to the image screen as the serializable extra
                    // "order_info".
                    ActivityLauncher.startActivityWithSerializable(this,ServerImageActivity.class,"order_info",orderInfo);
                    break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 100 with result 200 reloads the detail and passes result 200 back to the
        // screen that opened this one.
        if (requestCode == 100 && resultCode == 200) {
            requestDetail();
            setResult(resultCode);
        }
    }

}

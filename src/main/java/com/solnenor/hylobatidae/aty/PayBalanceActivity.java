/*
 * Confirms payment of an order from the stored account balance. onCreate wires the views and reads
 * the order number and total from the intent. It then compares the total with the cached balance
 * to decide whether the confirm button shows. Confirm sends a balance payment request. On state
 * 200 the balance returned by the server is written back to the stored user, result 200 is set,
 * and order events are posted on EventBus.
 */
package com.solnenor.hylobatidae.aty;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.solnenor.hylobatidae.R;
import com.solnenor.hylobatidae.aty.base.BaseActivity;
import com.solnenor.hylobatidae.bean.entity.BaseBean;
import com.solnenor.hylobatidae.bean.entity.OrderDetail;
import com.solnenor.hylobatidae.bean.entity.OrderInfo;
import com.solnenor.hylobatidae.bean.entity.UserInfo;
import com.solnenor.hylobatidae.utils.http.ApiResponseHandler;
import com.solnenor.hylobatidae.utils.navigation.ActivityLauncher;
import com.solnenor.hylobatidae.utils.ToastUtils;

import de.greenrobot.event.EventBus;

public class PayBalanceActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_order_sum, tv_user_balance, tv_tip;
    private Button btn_cancel, btn_recharge, btn_confirm;

    private String orderNumber;
    private float sumPrice;
    private UserInfo userInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_balance);
        // Called directly here, before the intent values below are shown, so the views exist when
        // their text is set.
        initView();
        initControl();
        orderNumber = getIntent().getStringExtra("orderNumber");
        sumPrice = getIntent().getFloatExtra("sumPrice", 0);
        userInfo = getSp().getUserInfo();
        tv_order_sum.setText(sumPrice + getString(R.string.count_rmb));
        tv_user_balance.setText(userInfo.getBalance() + getString(R.string.count_rmb));
        // The comparison is strict. A total of 30 with a balance of 30 still shows confirm; a
        // total of 30 against a balance of 20 hides it and asks the user to recharge.
        if (sumPrice > userInfo.getBalance()) {
            tv_tip.setText("您的余额不足,请充值");
            btn_confirm.setVisibility(View.GONE);
        } else {
            tv_tip.setText("确认支付？");
            btn_confirm.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initView() {
        tv_order_sum = (TextView) findViewById(R.id.tv_pay_order_sum);
        tv_user_balance = (TextView) findViewById(R.id.tv_pay_user_balance);
        btn_cancel = (Button) findViewById(R.id.btn_pay_cancel);
        btn_recharge = (Button) findViewById(R.id.btn_pay_recharge);
        btn_confirm = (Button) findViewById(R.id.btn_pay_confirm);
        tv_tip = (TextView) findViewById(R.id.tv_pay_tip);
    }

    @Override
    public void initControl() {
        btn_recharge.setOnClickListener(this);
        btn_confirm.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_pay_cancel:
                finish();
                break;
            case R.id.btn_pay_recharge:
                // This screen is closed rather than kept below the recharge screen.
                ActivityLauncher.startActivity(this, RechargeActivity.class);
                finish();
                break;
            case R.id.btn_pay_confirm:
                requestPay();
                break;
        }
    }


    /**
     * 服务请求
     */
    public void requestPay() {
        showLoading("正在支付订单...");
        // A balance payment sends only the payment type, the user id and the order number; the
        // remaining arguments are null and 0.
        getHttpRequest().pay(OrderInfo.PAY_TYPE_BALANCE, userInfo.getUuid(), orderNumber,null, 0, new ApiResponseHandler(this) {
            @Override
            public void onResult(BaseBean baseBean, String msg) {
                super.onResult(baseBean, msg);
                ToastUtils.showLong(PayBalanceActivity.this, msg);
                if(baseBean.getState() == 200){
                    // 支付成功
                    float balance = Float.parseFloat(baseBean.getResultStr());
                    userInfo.setBalance(balance);
                    getSp().saveUserInfo(userInfo);
                    setResult(200);
                    // Posting new OrderDetail and OrderInfo objects notifies any EventBus
                    // subscribers of those types.
                    EventBus.getDefault().post(new OrderDetail());
                    EventBus.getDefault().post(new OrderInfo());
                }else if(msg.contains("超过")){
                    setResult(200);
                }
                // The screen closes after every response, whether or not payment succeeded.
                finish();
            }
        });
    }
}

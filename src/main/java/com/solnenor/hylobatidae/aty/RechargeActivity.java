/*
 * Lets a logged-in user pick a recharge amount while showing the account balance. onCreate
 * registers with EventBus and starts two requests, one for the balance and one for the option
 * list; the toolbar control fetches the balance again. Choosing a list item hands that option's
 * id, price and remark to SelectPayActivity. Balance replies are written into the stored UserInfo
 * and shown in TVReCredit. UserInfo or AliPayInfo events trigger another balance fetch.
 */
package com.solnenor.hylobatidae.aty;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.solnenor.hylobatidae.R;
import com.solnenor.hylobatidae.adapter.RechargeAdapter;
import com.solnenor.hylobatidae.aty.base.ToolBarActivity;
import com.solnenor.hylobatidae.bean.entity.AliPayInfo;
import com.solnenor.hylobatidae.bean.entity.BaseBean;
import com.solnenor.hylobatidae.bean.entity.Recharge;
import com.solnenor.hylobatidae.bean.entity.UserInfo;
import com.solnenor.hylobatidae.bean.parser.RechargeListParser;
import com.solnenor.hylobatidae.utils.http.ApiResponseHandler;
import com.solnenor.hylobatidae.utils.navigation.ActivityLauncher;
import com.solnenor.hylobatidae.utils.ToastUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Function:充值
 */
public class RechargeActivity extends ToolBarActivity implements View.OnClickListener {
    private ListView rechargeList;
    private RechargeAdapter rechargeApt;
    private Button btnRecharge;

    /**
     * Price of the last chosen option, set on each valid item click.
     */
    private float rechargeMoney;
    private TextView TVReCredit;
    /**
     * Options parsed from the last successful list response. It stays null until then, which the
     * item click checks.
     */
    private ArrayList<Recharge> recharges;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("充值");
        setContentView(R.layout.activity_recharge);
        // Registered here and unregistered in onDestroy, so the onEventMainThread handlers only
        // receive events while the activity exists.
        EventBus.getDefault().register(this);
        requestBalance();
        getRechargeList();
        setControlText("刷新余额");
        setControlButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading("正在查询余额...");
                requestBalance();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initView() {
        TVReCredit = (TextView) findViewById(R.id.TVReCredit);
        // Shows the cached balance at once, until a server reply replaces it.
        TVReCredit.setText("" + getSp().getUserInfo().getBalance());
        btnRecharge = (Button) findViewById(R.id.btnRecharge);
        rechargeList = (ListView) findViewById(R.id.rechargeList);
    }

    @Override
    public void initControl() {
        rechargeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // An empty user id means the user is not logged in. The user is sent to login and
                // no payment starts.
                if (TextUtils.isEmpty(getSp().getUserInfo().getUuid())) {
                    ToastUtils.showLong(RechargeActivity.this, "请先登陆");
                    ActivityLauncher.startActivity(RechargeActivity.this, LoginActivity.class);
                }else if (recharges == null || rechargeList.getCheckedItemPosition() == ListView.INVALID_POSITION
                        || recharges.get(rechargeList.getCheckedItemPosition()) == null) {
                    ToastUtils.showShort(RechargeActivity.this, "请选择充值金额");
                }else {
                    Recharge item = recharges.get(rechargeList.getCheckedItemPosition());
                    rechargeMoney = item.getRechargeItemPrice();
                    // The option's id, price and remark go to the payment selection screen.
                    SelectPayActivity.startSelectPayRecharge(RechargeActivity.this, item.getRechargeItemId(), rechargeMoney, item.getRechargeItemRemark());
                }
            }
        });

        btnRecharge.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnRecharge:
                break;
        }
    }

    /**
     * 获取用户余额
     */
    public void requestBalance() {
        getHttpRequest().getBalance(getSp().getUserInfo().getUuid(), new ApiResponseHandler(this) {
            @Override
            public void onResult(final BaseBean baseBean, String msg) {
                super.onResult(baseBean, msg);
                try {
                    if (baseBean.getState() == 200){
                        UserInfo userInfo = getSp().getUserInfo();
                        // The balance comes from the "sum_balance" field of the JSON result
                        // string.
                        JSONObject object = new JSONObject(baseBean.getResultStr());
                        userInfo.setBalance(Float.parseFloat(object.getString("sum_balance")));
                        getSp().saveUserInfo(userInfo);
                        TVReCredit.setText("" + userInfo.getBalanceText());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 获取充值选项列表
     *
     */
    public void getRechargeList() {
        showLoading("获取充值信息...");
        getHttpRequest().getRechargeList(getSp().getUserInfo().getUuid(), new ApiResponseHandler(this) {
            @Override
            public void onResult(final BaseBean baseBean, String msg) {
                super.onResult(baseBean, msg);
                hideLoading();
                if (baseBean.getState() == 200){
                    // A total of 0 shows a "no options" toast and leaves any current list as it
                    // is.
                    if(baseBean.getTotal() != 0){
                        // The adapter is created on the first non-empty response and reused after
                        // that. Later responses only replace its items and the recharges list.
                        if(rechargeApt == null){
                            rechargeApt = new RechargeAdapter(RechargeActivity.this);
                            rechargeList.setAdapter(rechargeApt);
                        }
                        recharges = new RechargeListParser().parse(baseBean.getResultStr());
                        rechargeApt.setItems(recharges);
                    }else {
                        ToastUtils.showLong(RechargeActivity.this,"暂无充值选项");
                    }

                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * A UserInfo event shows its balance immediately, then asks the server for the current figure.
     */
    public void onEventMainThread(UserInfo userInfo) {
        if (userInfo != null) {
            TVReCredit.setText("" + userInfo.getBalanceText());// 余额
            if (TVReCredit != null) {
                requestBalance();
            }
        }
    }
    /**
     * A payment result event triggers a fresh balance fetch.
     */
    public void onEventMainThread(AliPayInfo payInfo) {
        requestBalance();
    }
}

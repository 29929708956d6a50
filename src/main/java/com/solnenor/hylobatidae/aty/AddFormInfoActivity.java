/*
 * Builds and submits a service order around a Form passed in the intent under "form". The service
 * item comes with that Form. Car, address and service time arrive as EventBus events handled by
 * the onEventMainThread methods, which write them into the shared mForm and into the text views.
 * The total is the item price, plus 20% when the chosen car seats seven. Service times can be
 * fetched only after an address with a service uuid is chosen, and choosing a new address clears
 * the time. Submitting checks the three text views, sends the order, and on success posts Finish,
 * opens the order screens and closes.
 */
package com.solnenor.hylobatidae.aty;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnenor.hylobatidae.R;
import com.solnenor.hylobatidae.app.MApplication;
import com.solnenor.hylobatidae.aty.base.ToolBarActivity;
import com.solnenor.hylobatidae.bean.entity.BaseBean;
import com.solnenor.hylobatidae.bean.entity.Form;
import com.solnenor.hylobatidae.bean.entity.ServerItem;
import com.solnenor.hylobatidae.bean.entity.ServerTime;
import com.solnenor.hylobatidae.bean.entity.UserAddress;
import com.solnenor.hylobatidae.bean.entity.UserCar;
import com.solnenor.hylobatidae.bean.entity.UserInfo;
import com.solnenor.hylobatidae.bean.parser.ServerTimeListParser;
import com.solnenor.hylobatidae.utils.DateUtils;
import com.solnenor.hylobatidae.utils.http.ApiResponseHandler;
import com.solnenor.hylobatidae.utils.navigation.ActivityLauncher;
import com.solnenor.hylobatidae.utils.ToastUtils;
import com.solnenor.hylobatidae.view.ServerTimePopupWindow;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;

public class AddFormInfoActivity extends ToolBarActivity implements View.OnClickListener{

    /**
     * The car, address and time text views also serve as the "step done" state: checkInput and the
     * time click treat empty text as not chosen yet.
     */
    private TextView TVFormCar, TVFormAddress, TVFormServerTime;

    private LinearLayout llFormServer;
    private TextView TVFormServerPriceTotal;

    private EditText edFormMark;
    private Button btnFormNext;
    /**
     * Order being built, taken from the "form" extra; event handlers, pricing and submit all read
     * or write it, so they rely on that extra having been supplied.
     */
    private Form mForm;
    /**
     * Sum of service item prices added by updateServerItemLayout, and the base for the seven-seat
     * surcharge.
     */
    private float countPrice = 0;
    /**
     * Total without surcharge, shown when the chosen car does not seat seven.
     */
    private float sumPrice = 0;

    private View rl_seven_price;

    private View layout_order_user;
    private View layout_order_car;
    private View layout_order_address;
    private View layout_order_time;

    private TextView tv_add_order_user;

    /**
     * Built after the first successful time fetch and reused on later clicks; set back to null
     * when the address changes, so the next click fetches times for the new address.
     */
    private ServerTimePopupWindow timePopUpWindow;

    private TextView tv_sum_item;

    private TextView tv_seven_price;

    /**
     * Always two decimals, so 12.5 shows as "12.50".
     */
    DecimalFormat df = new DecimalFormat("0.00");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_form_info);
        setTitle("服务信息");
        // Lets this screen receive car, address and time events; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        if (getIntent().getSerializableExtra("form") != null) {
            mForm = (Form) getIntent().getSerializableExtra("form");
            // Called only here, so countPrice ends up equal to this one item's price.
            updateServerItemLayout();
        }
    }

    @Override
    public void initView() {
        TVFormCar = (TextView) findViewById(R.id.TVFormCar);
        TVFormAddress = (TextView) findViewById(R.id.TVFormAddress);
        TVFormServerTime = (TextView) findViewById(R.id.TVFormServerTime);
        edFormMark = (EditText) findViewById(R.id.edFormMark);
        btnFormNext = (Button) findViewById(R.id.btnFormNext);
        rl_seven_price = findViewById(R.id.rl_seven_price);
        llFormServer = (LinearLayout) findViewById(R.id.llFormServer);
        TVFormServerPriceTotal = (TextView) findViewById(R.id.TVFormServerPriceTotal);
        tv_sum_item = (TextView) findViewById(R.id.tv_sum_item_price);
        tv_seven_price = (TextView) findViewById(R.id.tv_seven_price);

        tv_add_order_user = (TextView) findViewById(R.id.tv_add_order_user);
        layout_order_user = findViewById(R.id.layout_add_order_user);
        layout_order_car = findViewById(R.id.layout_add_order_car);
        layout_order_address = findViewById(R.id.layout_add_order_address);
        layout_order_time = findViewById(R.id.layout_add_order_time);
    }

    @Override
    public void initControl() {
        layout_order_user.setOnClickListener(this);
        layout_order_car.setOnClickListener(this);
        layout_order_address.setOnClickListener(this);
        layout_order_time.setOnClickListener(this);
        btnFormNext.setOnClickListener(this);
        findViewById(R.id.layout_add_order_remark).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The null check skips the update if the view has not been looked up.
        if (tv_add_order_user != null) {
            if (getSp().isLoggedIn()) {
                UserInfo newUser = getSp().getUserInfo();
                // A usertype other than 0 shows the nickname; usertype 0 shows the username.
                if (newUser.getUsertype() != 0) {
                    tv_add_order_user.setText(newUser.getNickname());
                } else {
                    tv_add_order_user.setText(newUser.getUsername());
                }
            }
        }

    }

    @Override
    public void onClick(View v) {
        // Every click first needs a stored uuid; without one the login screen opens and the click
        // does nothing else.
        if (TextUtils.isEmpty(getSp().getUserInfo().getUuid())) {
            ActivityLauncher.startActivity(this, VerifyLoginActivity.class);
            return;
        }
        switch (v.getId()) {
            case R.id.layout_add_order_user:
                // Opens login only when not logged in; for a logged-in user this row does nothing
                // more.
                if (!getSp().isLoggedIn()) {
                    ActivityLauncher.startActivity(this, VerifyLoginActivity.class);
                    return;
                }
                break;
            case R.id.layout_add_order_car:
                // Code 101 goes along as an extra; this screen applies a car only when a UserCar
                // event reaches onEventMainThread.
                ActivityLauncher.startActivityForResult(this, GarageActivity.class,
                        new Intent().putExtra("code", 101));
                break;
            case R.id.layout_add_order_address:
                ActivityLauncher.startActivityForResult(this, UserAddressActivity.class,
                        new Intent().putExtra("code", 101));
                break;
            case R.id.layout_add_order_time:
                // Times depend on the address's service uuid, so both the address text and that
                // uuid must be present before fetching.
                if (TextUtils.isEmpty(TVFormAddress.getText())) {
                    ToastUtils.showShort(AddFormInfoActivity.this, "请先选择服务地址");
                    return;
                }
                if (TextUtils.isEmpty(mForm.getFormUserAddress().getUaServiceUuid())) {
                    ToastUtils.showShort(AddFormInfoActivity.this, "服务地址信息错误，建议您删除此地址.后重新添加");
                    return;
                }
                // The first click after an address is chosen fetches times; later clicks reuse the
                // same popup.
                if (timePopUpWindow == null) {
                    getServerTimeList();
                } else {
                    timePopUpWindow.showAtLocation(getRootView(), Gravity.BOTTOM, 0, 0);
                }
                break;
            case R.id.layout_add_order_remark:
                edFormMark.requestFocus();
                startOrColseKeyboard();
                break;
            case R.id.btnFormNext:
                // checkInput returns false only when car, address and time are all filled, so
                // submit runs only then; the remark is copied into the form just before.
                if (!checkInput()) {
                    mForm.setFormMark(edFormMark.getText().toString());
                    submit();
                }
                break;
        }
    }

    /**
     * Fetches times for the address's service uuid behind a loading message. State 200 with a
     * total above 0 builds and shows the popup, total 0 shows nothing, and any other state toasts
     * the server message.
     */
    private void getServerTimeList() {
        showLoading("正在获取服务时间...");
        ((MApplication) getApplication()).getApiService().getServerTimes(mForm.getFormUserAddress().getUaServiceUuid(), new ApiResponseHandler(this) {
            @Override
            public void onResult(BaseBean baseBean, String msg) {
                super.onResult(baseBean, msg);
                if (baseBean.getState() == 200) {
                    if (baseBean.getTotal() > 0) {
                        timePopUpWindow = new ServerTimePopupWindow(AddFormInfoActivity.this,
                                new ServerTimeListParser().parse(baseBean.getResultStr()));
                        timePopUpWindow.showAtLocation(getRootView(), Gravity.BOTTOM, 0, 0);
                    }
                } else {
                    ToastUtils.showShort(AddFormInfoActivity.this, msg);
                }
            }
        });
    }

    /**
     * Stores the car and shows brand, series and model names joined with no separator. It then
     * recomputes the total, because the seat count decides the surcharge.
     */
    public void onEventMainThread(UserCar car) {
        mForm.setFormUserCar(car);
        car.getModel().getCartypeid();
        TVFormCar.setText(car.getBrand().getCartypename() + car.getSeries().getCartypename() + car.getModel().getCartypename());
        setSevenData();
    }

    /**
     * A new address makes the old times invalid, so the popup is dropped and the chosen time is
     * cleared in both the form and the view; checkInput will then ask for a time again.
     */
    public void onEventMainThread(UserAddress userAddress) {
        mForm.setFormUserAddress(userAddress);
        TVFormAddress.setText(userAddress.getUaAddress());
        timePopUpWindow = null;
        mForm.setInfos(null);
        TVFormServerTime.setText("");
    }

    /**
     * Shows the formatted start timestamp followed by the end hour, e.g. end hour 18 gives "...
     * -18:00".
     */
    public void onEventMainThread(ServerTime.SpecificInfos spInfo) {
        mForm.setInfos(spInfo);
        TVFormServerTime.setText(DateUtils.formatTimestamp(spInfo.getStartTime()) + " -"
                + spInfo.getEndHour() + ":00");
    }

    /**
     * Returns true when something is missing and toasts only the first gap, checked in the order
     * car, address, time; false means the form is ready.
     */
    private boolean checkInput() {
        boolean check = true;
        if (TextUtils.isEmpty(TVFormCar.getText())) {
            ToastUtils.showShort(this, "请选择车型");
        } else if (TextUtils.isEmpty(TVFormAddress.getText())) {
            ToastUtils.showShort(this, "请选择地址");
        } else if (TextUtils.isEmpty(TVFormServerTime.getText())) {
            ToastUtils.showShort(this, "请选择服务时间");
        } else {
            check = false;
        }
        return check;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Inflates one row for the form's service item. Type id 3 shows the selected name instead of
     * the service name. The price is added to countPrice, shown as the item sum and copied to
     * sumPrice before the totals are refreshed.
     */
    private void updateServerItemLayout() {
        View serverInfoView = LayoutInflater.from(this).inflate(R.layout.list_form_server_info_item, null);
        TextView serviceName = (TextView) serverInfoView.findViewById(R.id.TVFormServerName);
        TextView servicePrice = (TextView) serverInfoView.findViewById(R.id.TVFormServerPrice);

        ServerItem serverItem = mForm.getFormServerItem();
        if (serverItem.getServerTypeId() == 3) {
            serviceName.setText(serverItem.getSelectName());
        } else {
            serviceName.setText(serverItem.getServerName());
        }
        float serverCurrentPrice = serverItem.getServerCurrentPrice();
        servicePrice.setText(df.format(serverCurrentPrice) + getString(R.string.count_rmb));
        countPrice = countPrice + serverCurrentPrice;
        llFormServer.addView(serverInfoView);
        tv_sum_item.setText(df.format(countPrice) + getString(R.string.count_rmb));
        sumPrice = countPrice;
        // 设置合计金额 及别的
        setSevenData();
    }

    /**
     * Does nothing until a car is chosen. For seven seats the surcharge is 20% of countPrice, e.g.
     * 100.00 gives 20.00 and a total of 120.00, with the surcharge row shown. Any other seat count
     * shows sumPrice and hides the row.
     */
    public void setSevenData() {
        if (mForm.getFormUserCar() != null) {
            if (mForm.getFormUserCar().getUserCarInfo().getUsercarSeatingCount() == 7) {
                rl_seven_price.setVisibility(View.VISIBLE);
                float sevenPrice = countPrice * 0.2f;
                float totalPrice = countPrice + sevenPrice;
                tv_seven_price.setText(df.format(sevenPrice) + getString(R.string.count_rmb));
                TVFormServerPriceTotal.setText(df.format(totalPrice) + getString(R.string.count_rmb));
            } else {
                TVFormServerPriceTotal.setText(df.format(sumPrice) + getString(R.string.count_rmb));
                rl_seven_price.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Reads the car, address and time from mForm; checkInput has already required the matching
     * text views, which the event handlers set together with these fields. payType is fixed at 1.
     */
    private void submit() {
        String uuid = getSp().getUserInfo().getUuid();
        String serviceId = mForm.getFormServerItem().getServerId() + "";
        int userAddressId = mForm.getFormUserAddress().getUseraddressId();
        int userCarId = mForm.getFormUserCar().getUserCarInfo().getUsercarId();
        long startService = mForm.getInfos().getStartTime();
        long endService = mForm.getInfos().getEndTime();
        int payType = 1;
        String remark = mForm.getFormMark();
        showLoading("正在提交订单...");
        ((MApplication) getApplication()).getApiService().submitOrder(uuid, serviceId, userAddressId,
                userCarId, startService, endService, payType, remark, null, null,
                new ApiResponseHandler(this) {
                    @Override
                    public void onResult(BaseBean baseBean, String msg) {
                        super.onResult(baseBean, msg);
                        ToastUtils.showLong(AddFormInfoActivity.this, msg);
                        // On state 200 a Finish event goes to EventBus subscribers, the order list
                        // opens, then order detail opens with the result string as order number
                        // and isPay true, and this screen finishes. Any other state only shows the
                        // toast.
                        if (baseBean.getState() == 200) {
                            EventBus.getDefault().post(new Finish());
                            ActivityLauncher.startActivity(AddFormInfoActivity.this, MyFromsActivity.class);
                            Intent intent = new Intent(AddFormInfoActivity.this, OrderDetailActivity.class);
                            intent.putExtra("orderNum", baseBean.getResultStr());
                            intent.putExtra("isPay", true);
                            startActivity(intent);
                            finish();
                        }
                    }
                });
    }

    /**
     * Empty marker event, posted after an order succeeds.
     */
    public class Finish {
    }
}

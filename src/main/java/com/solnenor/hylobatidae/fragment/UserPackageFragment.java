/*
 * Lists the user's packages for a service point and either pays a pending order with a tapped
 * package or opens that package's detail screen. The "orderNumber" and "serverId" arguments choose
 * the mode: a non-zero serverId lets a tap on a package that is neither expired nor exhausted pay
 * the order, otherwise the tap opens details. getUserPackagesList runs at start, after a retry tap
 * on the failure panel, after a UserPackage or AliPayInfo event and after a service point comes
 * back for request 101. A successful payment posts OrderDetail and OrderInfo events and finishes
 * the host activity.
 */
package com.solnenor.hylobatidae.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.solnenor.hylobatidae.R;
import com.solnenor.hylobatidae.adapter.PackageAdapter;
import com.solnenor.hylobatidae.aty.AutoFixUserPackageDetailActivity;
import com.solnenor.hylobatidae.aty.UserPackageDetailActivity;
import com.solnenor.hylobatidae.aty.base.BaseActivity;
import com.solnenor.hylobatidae.aty.base.ToolBarActivity;
import com.solnenor.hylobatidae.bean.entity.AliPayInfo;
import com.solnenor.hylobatidae.bean.entity.BaseBean;
import com.solnenor.hylobatidae.bean.entity.OrderDetail;
import com.solnenor.hylobatidae.bean.entity.OrderInfo;
import com.solnenor.hylobatidae.bean.entity.UserPackage;
import com.solnenor.hylobatidae.bean.parser.UserPackageListParser;
import com.solnenor.hylobatidae.dialog.ContentDialog;
import com.solnenor.hylobatidae.dialog.DialogButtonListener;
import com.solnenor.hylobatidae.fragment.base.BaseFragment;
import com.solnenor.hylobatidae.utils.ToastUtils;
import com.solnenor.hylobatidae.utils.http.ApiResponseHandler;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import pl.droidsonroids.gif.GifImageView;

public class UserPackageFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    private LinearLayout loading;
    private GifImageView gifLoding;
    private TextView loadingState;
    private ListView lv_package;

    /**
     * Replaced on each successful load; onItemClick indexes it by row position, so it must match
     * the adapter's rows.
     */
    private ArrayList<UserPackage> packages;
    /**
     * Read once in initData from the host's stored profile and sent with both the list and the
     * payment requests.
     */
    private String uuid;

    /**
     * Stays 0 when no argument is given, and only a non-zero value lets a row tap pay the order.
     */
    private int serverId = 0;
    private String orderNumber;
    /**
     * Null when there are no arguments; the UserPackage event and the result of request 101 reload
     * only when it is non-null.
     */
    private String serverPointId;

    @Override
    protected void init() {
        // Registration here pairs with the unconditional unregister in onDestroy.
        EventBus.getDefault().register(this);
        setContentView(R.layout.fragment_buy_package);
    }

    @Override
    public void initView() {
        loading = (LinearLayout) rootView.findViewById(R.id.loading);
        gifLoding = (GifImageView) rootView.findViewById(R.id.gifLoding);
        loadingState = (TextView) rootView.findViewById(R.id.TVLoadingState);
        lv_package = (ListView) rootView.findViewById(R.id.lv_package);
    }

    @Override
    public void initData() {
        lv_package.setOnItemClickListener(this);
        // The host must be a BaseActivity holding a stored profile.
        uuid = ((BaseActivity) getActivity()).getSp().getUserInfo().getUuid();
        if (getArguments() != null) {
            orderNumber = getArguments().getString("orderNumber", null);
            serverId = getArguments().getInt("serverId", 0);
            // With arguments the host is also cast to ToolBarActivity, so it must be one.
            serverPointId = ((ToolBarActivity) getActivity()).getSp().getString("server_point_uuid", "");
        }
        getUserPackagesList();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        UserPackage userPackage = packages.get(position);
        // Example: serverId 5 and an active package start a payment; the same tap with serverId 0,
        // or on an expired package, opens the detail screen.
        if (userPackage.getPackagesState() != UserPackage.STATE_HAS_EXPIRE && serverId != 0 && userPackage.getPackagesState() != UserPackage.STATE_HAS_EXHAUST) {
            payByPackage(userPackage.getPackagesId(), userPackage.getUserPackagesId());
        } else {
            Intent intent = new Intent();
            // isPackagesType picks the auto-fix detail screen; the package is passed as a
            // Serializable under the key "package".
            if (userPackage.isPackagesType()) {
                intent.setClass(getActivity(), AutoFixUserPackageDetailActivity.class);
            } else {
                intent.setClass(getActivity(), UserPackageDetailActivity.class);
            }
            Bundle bundle = new Bundle();
            //把对象放进去
            bundle.putSerializable("package", userPackage);
            intent.putExtras(bundle);
            getActivity().startActivity(intent);
        }
    }

    /**
     * Shows the host's loading view, then sends the order number, the chosen user package id and
     * serverId as text; packageId is not sent.
     */
    private void payByPackage(int packageId, final String userPackageId) {
        ((BaseActivity) getActivity()).showLoading("支付中");
        ((BaseActivity) getActivity()).getHttpRequest().payOrderWithPackage(OrderInfo.PAY_TYPE_PACKAGE, uuid, orderNumber, null, userPackageId,
                String.valueOf(serverId), "1", new ApiResponseHandler((BaseActivity) getActivity()) {
                    @Override
                    public void onResult(BaseBean result, String msg) {
                        super.onResult(result, msg);
                        // On state 200 the server message is toasted, new empty OrderDetail and
                        // OrderInfo objects are posted on EventBus and the host is finished.
                        if (result.getState() == 200) {
                            ToastUtils.showLong(getActivity(), msg);
                            EventBus.getDefault().post(new OrderDetail());
                            EventBus.getDefault().post(new OrderInfo());
                            getActivity().finish();
                        } else {
                            // The failure dialog cannot be dismissed by an outside touch; the left
                            // button's handler does nothing, so the list stays for another choice,
                            // and the right button finishes the host.
                            ContentDialog contentDialog = new ContentDialog(getActivity());
                            contentDialog.setTitleText(getString(R.string.tip));
                            contentDialog.setLeftText(getString(R.string.select_again));
                            contentDialog.setRightText(getString(R.string.give_up_pay));
                            contentDialog.setContentText(msg);
                            contentDialog.setCanceledOnTouchOutside(false);
                            contentDialog.setListener(new DialogButtonListener() {

                                @Override
                                public void onButtonLeftClick() {

                                }

                                @Override
                                public void onButtonRightClick() {
                                    getActivity().finish();
                                }
                            });
                            contentDialog.show();
                        }
                    }

                    @Override
                    public void onRequestFailed() {
                        super.onRequestFailed();
                    }
                });
    }

    private void getUserPackagesList() {
        ((BaseActivity) getActivity()).getHttpRequest().getUserPackages(uuid,
                serverPointId, new ApiResponseHandler(((BaseActivity) getActivity())) {
                    @Override
                    public void onResult(BaseBean result, String msg) {
                        super.onResult(result, msg);
                        if (result.getState() == 200) {
                            // The reply may arrive after the fragment has left its activity; the
                            // null checks skip all view work then.
                            if (getActivity() != null) {
                                packages = new UserPackageListParser().parse(result.getResultStr());
                                PackageAdapter pksAdapter = new PackageAdapter(getActivity());
                                pksAdapter.setItems(packages);
                                lv_package.setAdapter(pksAdapter);
                                // An empty result shows the failure panel with a message that no
                                // card fits this service; the panel can still be tapped to retry.
                                if (pksAdapter.getItems().size() > 0) {
                                    loading.setVisibility(View.GONE);
                                    lv_package.setVisibility(View.VISIBLE);
                                } else {
                                    if (packages != null) {
                                        packages.clear();
                                    }
                                    loadingFailure("无此服务可使用猿卡\n请购买适合本服务的猿卡或使用其他方式支付");
                                }
                            }
                        } else if (getActivity() != null) {
                            loadingFailure(msg);
                            ToastUtils.showShort(getActivity(), msg);
                        }
                    }

                    @Override
                    public void onRequestFailed() {
                        super.onRequestFailed();
                        if (getActivity() != null) {
                            loadingFailure("加载失败点击重试");
                        }
                    }
                });
    }

    /**
     * Turns the loading panel into an error panel with a message, the error image and a retry
     * listener. The listener removes itself before reloading, so a second tap while the request is
     * pending starts nothing; a new failure sets it again.
     */
    private void loadingFailure(String message) {
        loading.setVisibility(View.VISIBLE);
        lv_package.setVisibility(View.GONE);
        loadingState.setText(message);
        gifLoding.setImageResource(R.drawable.error);
        loading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loading.setOnClickListener(null);
                loadingState.setText("加载中...");
                gifLoding.setImageResource(R.drawable.loading);
                getUserPackagesList();
            }
        });
    }

    //订阅方法，当接收到事件的时候，会调用该方法
    public void onEventMainThread(UserPackage userPackage) {
        // Re-reads the service point from the host's preferences before reloading.
        if (serverPointId != null) {
            serverPointId = ((ToolBarActivity) getActivity()).getSp().getString("server_point_uuid", "");
            getUserPackagesList();
        }
    }

    /**
     * Reloads after this event whether or not serverPointId is set.
     */
    public void onEventMainThread(AliPayInfo aliPayInfo) {
        getUserPackagesList();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result 102 for request 101 takes a new point from the returned intent's
        // "server_point_uuid"; any other result keeps the current one, and the branch for an empty
        // point does nothing.
        if ((requestCode == 101) && (resultCode == 102)) {
            if (serverPointId != null) {
                serverPointId = data.getStringExtra("server_point_uuid");
                getUserPackagesList();
            }
        } else if (requestCode == 101 && TextUtils.isEmpty(serverPointId)) {

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters without a check, relying on the registration done in init.
        EventBus.getDefault().unregister(this);
    }

}

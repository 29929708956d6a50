/*
 * Lists the packages offered by one server point and opens a detail screen for the one tapped. The
 * server point uuid is read from the activity's stored settings under server_point_uuid. When it
 * is empty, or when the toolbar control button is pressed, SelectServerPointActivity is started
 * for a result. getYCardList requests the packages for that uuid, parses them with
 * PackageListParser into aPackages and shows them through a PackageAdapter2. Otherwise it switches
 * to the error panel built by loadingFailure, which retries the same request when tapped.
 */
package com.solnenor.hylobatidae.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.solnenor.hylobatidae.R;
import com.solnenor.hylobatidae.adapter.PackageAdapter2;
import com.solnenor.hylobatidae.aty.AutoFitPackageDetailActivity;
import com.solnenor.hylobatidae.aty.PackageDetailActivity;
import com.solnenor.hylobatidae.aty.SelectServerPointActivity;
import com.solnenor.hylobatidae.aty.base.BaseActivity;
import com.solnenor.hylobatidae.aty.base.ToolBarActivity;
import com.solnenor.hylobatidae.bean.entity.BaseBean;
import com.solnenor.hylobatidae.bean.entity.Package;
import com.solnenor.hylobatidae.bean.parser.PackageListParser;
import com.solnenor.hylobatidae.fragment.base.BaseFragment;
import com.solnenor.hylobatidae.utils.http.ApiResponseHandler;
import com.solnenor.hylobatidae.utils.navigation.ActivityLauncher;
import com.solnenor.hylobatidae.utils.ToastUtils;

import java.util.ArrayList;

import pl.droidsonroids.gif.GifImageView;

/**
 * 购买套餐：按所选服务网点列出套餐
 */
public class BuyPackageFragment extends BaseFragment implements
        AdapterView.OnItemClickListener {

    private ListView lv_package;
    private LinearLayout loading;
    private GifImageView gifLoding;
    private TextView loadingState;
    /**
     * Uuid of the chosen server point, sent with each package request. It is replaced by the value
     * returned from SelectServerPointActivity.
     */
    private String serverPointId;
    /**
     * Null until the first successful response. onItemClick reads it by the clicked list position,
     * so it must stay the list given to the adapter.
     */
    private ArrayList<Package> aPackages;

    @Override
    protected void init() {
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
        // 选择服务网点
        ((ToolBarActivity) getActivity())
                .setControlButtonOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.putExtra("get_server_point", true);
                        ActivityLauncher.startFragmentForResult(
                                BuyPackageFragment.this,
                                SelectServerPointActivity.class, intent);
                    }
                });
        lv_package.setOnItemClickListener(this);
        //初始化话服务网点
        serverPointId = ((ToolBarActivity) getActivity()).getSp().getString(
                "server_point_uuid", "");
        // Covers both a missing key, which falls back to the empty default, and a stored empty
        // value. In that case no request is made until onActivityResult gets a point back.
        if (TextUtils.isEmpty(serverPointId)) {
            Intent intent = new Intent();
            intent.putExtra("get_server_point", true);
            ActivityLauncher.startFragmentForResult(BuyPackageFragment.this,
                    SelectServerPointActivity.class, intent);
        } else {
            getYCardList();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        Intent intent = new Intent();
        Package pack = aPackages.get(position);
        // When isPackagesType is true, AutoFitPackageDetailActivity opens; when false,
        // PackageDetailActivity does. Either way the tapped Package travels as a Serializable
        // extra named package.
        if (pack.isPackagesType()) {
            intent.setClass(getActivity(), AutoFitPackageDetailActivity.class);
        } else {
            intent.setClass(getActivity(), PackageDetailActivity.class);
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("package", pack);
        intent.putExtras(bundle);
        getActivity().startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 101 with result 102 brings a new uuid and a reload. Any other outcome keeps
        // serverPointId and whatever the list already shows.
        if (requestCode == 101 && resultCode == 102) {
            serverPointId = data.getStringExtra("server_point_uuid");
            getYCardList();
        } else if (requestCode == 101 && TextUtils.isEmpty(serverPointId)) {
        }
    }

    // 根据服务网点id获取 Y 卡列表
    private void getYCardList() {
        ((BaseActivity) getActivity()).getHttpRequest().getPackagesByServerPoint(
                serverPointId, new ApiResponseHandler((BaseActivity) getActivity()) {
                    @Override
                    public void onResult(BaseBean baseBean, String message) {
                        super.onResult(baseBean, message);
                        // A state of 200 means success. The null activity check stops work once
                        // the fragment has been detached during the request, since the adapter is
                        // built from the activity.
                        if (baseBean.getState() == 200) {
                            if (getActivity() == null)
                                return;
                            // 解析出 Y 卡列表
                            aPackages = new PackageListParser()
                                    .parse(baseBean.getResultStr());
                            PackageAdapter2 adapter = new PackageAdapter2(
                                    getActivity());
                            adapter.setItems(aPackages);
                            lv_package.setAdapter(adapter);
                            // Example: a response with zero packages shows the no-cards message
                            // with its retry tap, then clears aPackages and notifies the adapter.
                            if (adapter.getItems().size() > 0) {
                                loading.setVisibility(View.GONE);
                                lv_package.setVisibility(View.VISIBLE);
                            } else {
                                loadingFailure("该网点暂无猿卡");
                                if (aPackages != null) {
                                    aPackages.clear();
                                    ((BaseAdapter) lv_package.getAdapter()).notifyDataSetChanged();
                                }
                            }
                        } else if (getActivity() != null) {
                            loadingFailure(message);
                            ToastUtils.showShort(getActivity(), message);
                        }
                    }

                    @Override
                    public void onRequestFailed() {
                        super.onRequestFailed();
                        Log.e("msg", "接收失败");
                        if (getActivity() == null)
                            return;
                        loadingFailure("加载失败点击重试");
                    }
                });
    }

    /**
     * Shows the error image and message in place of the list and arms a one-shot retry. The
     * listener removes itself before resetting the panel to its loading state and calling
     * getYCardList, so taps during that request start nothing. A further failure or empty result
     * arms it again.
     */
    private void loadingFailure(String message) {
        loading.setVisibility(View.VISIBLE);
        lv_package.setVisibility(View.GONE);
        loadingState.setText(message);
        gifLoding.setImageResource(R.drawable.error);
        loading.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                loading.setOnClickListener(null);
                loadingState.setText("加载中...");
                gifLoding.setImageResource(R.drawable.loading);
                getYCardList();
            }
        });
    }

}

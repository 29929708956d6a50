/*
 * Shows the detail of a package the user already holds. It reads a UserPackage from the "package"
 * extra, uses its name as the title, then requests the detail with the user's uuid, the package id
 * and the user package id and fills the list. A failed load hides the list and turns the loading
 * panel into a tap-to-retry control.
 */
package com.solnenor.hylobatidae.aty;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.solnenor.hylobatidae.R;
import com.solnenor.hylobatidae.adapter.PackageDetailAdapter;
import com.solnenor.hylobatidae.aty.base.ToolBarActivity;
import com.solnenor.hylobatidae.bean.entity.BaseBean;
import com.solnenor.hylobatidae.bean.entity.UserPackage;
import com.solnenor.hylobatidae.bean.entity.UserPackageDetail;
import com.solnenor.hylobatidae.bean.parser.UserPackageDetailParser;
import com.solnenor.hylobatidae.utils.http.ApiResponseHandler;

import pl.droidsonroids.gif.GifImageView;

public class AutoFixUserPackageDetailActivity extends ToolBarActivity{

    private ListView lv_user_package;
    //bean
    private UserPackage aPackage;
    private UserPackageDetail detail;
    private LinearLayout loading;
    private GifImageView gifLoding;
    private TextView loadingState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_package_detail);
    }

    @Override
    public void initView() {
        lv_user_package = (ListView) findViewById(R.id.lv_user_package);
        loading = (LinearLayout) findViewById(R.id.loading);
        gifLoding = (GifImageView) findViewById(R.id.gifLoding);
        loadingState = (TextView) findViewById(R.id.TVLoadingState);

    }

    @Override
    public void initControl() {
        initData();
    }

    public void initData() {
        // Requires extras holding a "package" entry.
        aPackage= (UserPackage) getIntent().getExtras().getSerializable("package");
        setTitle(aPackage.getPackagesName());
        requestPackageDetail();
    }

    public void requestPackageDetail() {
        // The package id goes as a string, while the user package id is passed as the entity
        // returns it.
        getHttpRequest().getUserPackageDetail(getSp().getUserInfo().getUuid(), String.valueOf(aPackage
                .getPackagesId()), aPackage.getUserPackagesId(), new ApiResponseHandler(this) {
            @Override
            public void onResult(BaseBean baseBean, String msg) {
                super.onResult(baseBean, msg);
                // Success path: parse the result, bind it to a new adapter, then swap the loading
                // panel for the list.
                detail = new UserPackageDetailParser().parse(baseBean.getResultStr());
                PackageDetailAdapter adapter = new PackageDetailAdapter(AutoFixUserPackageDetailActivity.this);
                adapter.loadDetail(detail);
                lv_user_package.setAdapter(adapter);
                loading.setVisibility(View.GONE);
                lv_user_package.setVisibility(View.VISIBLE);
            }

            @Override
            public void onRequestFailed() {
                super.onRequestFailed();
                Log.e("msg", "失败啊");
                loadingFailure("加载失败点击重试");
            }
        });
    }

    /**
     * Hides the list and shows the error image and message. The tap listener removes itself before
     * retrying, so further taps send no extra requests while the retry runs.
     */
    private void loadingFailure(String msg) {
        loading.setVisibility(View.VISIBLE);
        lv_user_package.setVisibility(View.GONE);
        loadingState.setText(msg);
        gifLoding.setImageResource(R.drawable.error);
        loading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loading.setOnClickListener(null);
                loadingState.setText("加载中...");
                gifLoding.setImageResource(R.drawable.loading);
                requestPackageDetail();
            }
        });
    }

}

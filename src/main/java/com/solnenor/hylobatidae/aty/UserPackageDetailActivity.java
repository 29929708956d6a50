/*
 * Shows the detail of one user package passed in under the "package" extra. initControl reads the
 * package, sets its name as the title and requests the detail from the server. A state-200 reply
 * is parsed into an adapter and the list replaces the loading panel. Any other state, or a failed
 * request, turns the loading panel into an error panel that retries when tapped.
 */
package com.solnenor.hylobatidae.aty;

import android.os.Bundle;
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

public class UserPackageDetailActivity extends ToolBarActivity {

    private UserPackage aPackage;
    private ListView lv_user_package;
    private UserPackageDetail detail;

    private GifImageView gifLoding;
    private LinearLayout loading;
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
        // Requires a serializable UserPackage under "package" in the intent extras. With no
        // extras, getExtras() returns null and this call throws.
        aPackage = (UserPackage) getIntent().getExtras().getSerializable("package");
        setTitle(aPackage.getPackagesName());

        requestPackageDetail();
    }

    public void requestPackageDetail(){
        // The request is keyed by the stored user's uuid, the package id as a string and the
        // user-package id.
        getHttpRequest().getUserPackageDetail(getSp().getUserInfo().getUuid(), String.valueOf(aPackage.getPackagesId()),
                aPackage.getUserPackagesId(), new ApiResponseHandler(this) {
            @Override
            public void onResult(BaseBean result, String msg) {
                super.onResult(result, msg);
                if (result.getState() == 200) {
                    detail = new UserPackageDetailParser().parse(result.getResultStr());
                    PackageDetailAdapter adapter = new PackageDetailAdapter(UserPackageDetailActivity.this);
                    adapter.loadDetail(detail);
                    lv_user_package.setAdapter(adapter);

                    // The loading panel and the list are shown one at a time: success hides the
                    // panel and shows the list, and loadingFailure does the reverse.
                    loading.setVisibility(View.GONE);
                    lv_user_package.setVisibility(View.VISIBLE);
                } else loadingFailure(getString(R.string.loading_fail_tip));
            }

            @Override
            public void onRequestFailed() {
                super.onRequestFailed();
                loadingFailure(getString(R.string.loading_fail_tip));
            }
        });
    }

    /**
     * Switches the panel to the error image and message and makes it clickable.
     */
    private void loadingFailure(String message) {
        loading.setVisibility(View.VISIBLE);
        lv_user_package.setVisibility(View.GONE);
        loadingState.setText(message);
        gifLoding.setImageResource(R.drawable.error);
        loading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener clears itself before retrying, so taps made while the retry runs do
                // not send extra requests. The loading text and image are restored first.
                loading.setOnClickListener(null);
                loadingState.setText(getString(R.string.loading));
                gifLoding.setImageResource(R.drawable.loading);
                requestPackageDetail();
            }
        });
    }
}

/*
 * Shows a package's detail and starts payment for it once the user picks a seat count. The Package
 * comes from the "package" extra. initControl installs the seat listener and then calls initData,
 * which sets the title and requests the detail. A successful response builds a new
 * PackageDetailAdapter2, hides the loading panel and shows the content; a failure turns the
 * loading panel into a tap-to-retry control.
 */
package com.solnenor.hylobatidae.aty;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.solnenor.hylobatidae.R;
import com.solnenor.hylobatidae.adapter.PackageDetailAdapter2;
import com.solnenor.hylobatidae.aty.base.ToolBarActivity;
import com.solnenor.hylobatidae.bean.entity.BaseBean;
import com.solnenor.hylobatidae.bean.entity.Package;
import com.solnenor.hylobatidae.bean.entity.PackageDetail;
import com.solnenor.hylobatidae.bean.parser.PackageDetailParser;
import com.solnenor.hylobatidae.utils.DecimalFormatter;
import com.solnenor.hylobatidae.utils.ToastUtils;
import com.solnenor.hylobatidae.utils.http.ApiResponseHandler;
import com.solnenor.hylobatidae.view.AutoFitListView;

import pl.droidsonroids.gif.GifImageView;

public class PackageDetailActivity extends ToolBarActivity implements View.OnClickListener{

    private AutoFitListView lv_package;
    private Button btn_buy;
    private PackageDetail detail;
    private PackageDetailAdapter2 adapter;
    /**
     * Null until a seat button is checked, then "5" or "7".
     */
    private String seatCount; //车座数量
    private Package aPackage;
    private LinearLayout loading;
    private TextView loadingState;
    private GifImageView gifLoding;
    private RadioGroup carSeatType;
    private LinearLayout ll_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_package_detail);
    }

    @Override
    public void initView() {
        lv_package = (AutoFitListView) findViewById(R.id.lv_package);
        btn_buy = (Button) findViewById(R.id.btn_buy);
        btn_buy.setOnClickListener(this);
        loading = (LinearLayout) this.findViewById(R.id.loading);
        ll_content = (LinearLayout) this.findViewById(R.id.ll_content);
        gifLoding = (GifImageView) this.findViewById(R.id.gifLoding);
        loadingState = (TextView) this.findViewById(R.id.TVLoadingState);
        carSeatType = (RadioGroup)this.findViewById(R.id.carSeatType);
    }

    @Override
    public void initControl() {
        // The 7-seat option multiplies the detail price by 1.2, so 100 becomes 120. The listener
        // uses adapter and detail, which are set only by a successful load.
        carSeatType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId){
                    case R.id.carSeat1:
                        seatCount = "5";
                        adapter.setPrice(detail.getPackagesPrice());
                        break;
                    case R.id.carSeat2:
                        seatCount = "7";
                        adapter.setPrice(detail.getPackagesPrice() * 1.2f);
                        break;
                }
            }
        });
        initData();
    }

    public void initData() {
        Bundle extras = getIntent().getExtras();
        // Requires the launching intent to carry a Package under "package".
        aPackage = (Package)extras.getSerializable("package");
        setTitle(aPackage.getPackagesName());

        requestPackageDetail();
    }

    public void requestPackageDetail() {
        String uuid = getSp().getUser().getUuid();
        getHttpRequest().getPackageDetail(uuid, String.valueOf(aPackage.getPackagesId()), new ApiResponseHandler(this) {
            @Override
            public void onResult(BaseBean result, String msg) {
                super.onResult(result, msg);
                // A non-200 state gets the same retry view as a failed request; the adapter is
                // rebuilt on every successful load.
                if (result.getState() != 200) {
                    loadingFailure("加载失败点击重试");
                    return;
                }
                PackageDetailParser parser = new PackageDetailParser();
                // The parsed detail is kept so a later seat change can price from it.
                detail = parser.parse(result.getResultStr());
                adapter = new PackageDetailAdapter2(PackageDetailActivity.this);
                adapter.setDetail(detail);
                lv_package.setAdapter(adapter);
                loading.setVisibility(View.GONE);
                ll_content.setVisibility(View.VISIBLE);
            }

            @Override
            public void onRequestFailed() {
                super.onRequestFailed();
                loadingFailure("加载失败点击重试");
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Pressing buy before choosing a seat only shows a toast.
        if(seatCount == null){
            ToastUtils.showShort(this,"请选择车座类型");
        }else {
            // The amount here comes from the Package in the intent, not from the loaded detail.
            // For example, a price of 99.5 with 7 seats gives 119.4 before rounding with
            // roundToOneDecimal.
            float packageAmount =seatCount.equals("7") ? aPackage.getPackagesPrice() * 1.2f : aPackage.getPackagesPrice();
            SelectPayActivity.startSelectPayPackage(this,
                DecimalFormatter.getInstance().roundToOneDecimal(packageAmount), aPackage.getPackagesName(), aPackage.getPackagesRemark(), aPackage.getPackagesId(), 1, null, seatCount);
        }
    }

    /**
     * Shows the error image and message and turns the loading panel into a retry button.
     */
    private void loadingFailure(String state) {
        loading.setVisibility(View.VISIBLE);
        loadingState.setText(state);
        gifLoding.setImageResource(R.drawable.error);
        loading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //设置重新加载点击效果
                loading.setOnClickListener(null);
                loadingState.setText("加载中...");
                gifLoding.setImageResource(R.drawable.loading);
                requestPackageDetail();
            }
        });
    }
}

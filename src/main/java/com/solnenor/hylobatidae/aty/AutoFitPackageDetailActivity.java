/*
 * Shows a package's details fetched from the server and lets the user buy it after entering a
 * plate number and a seat type. The package comes from the intent extra "package". initControl
 * calls initData, which sets the title, disables buying when the package is not payable, and
 * requests the detail list. The plate field forces upper case, and its province prefix is picked
 * in another screen and returned through onActivityResult. A failed load turns the loading panel
 * into a tap-to-retry control.
 */
package com.solnenor.hylobatidae.aty;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
import com.solnenor.hylobatidae.utils.navigation.ActivityLauncher;
import com.solnenor.hylobatidae.view.AutoFitListView;

import pl.droidsonroids.gif.GifImageView;

public class AutoFitPackageDetailActivity extends ToolBarActivity implements View.OnClickListener {

    private AutoFitListView lv_package;
    private Button btn_buy;
    //bean
    private Package aPackage;
    private PackageDetail detail;

    private LinearLayout loading;
    private GifImageView gifLoding;
    private TextView loadingState;
    private LinearLayout ll_content;

    private TextView carArea;
    private EditText carCode;
    private RadioGroup carSeatType;
    /**
     * "5" or "7" from the seat radio group; stays null until the user picks, which blocks buying.
     */
    private String seatCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auto_fix_package_detail);
    }

    @Override
    public void initView() {
        lv_package = (AutoFitListView) findViewById(R.id.lv_package);
        carArea = (TextView) findViewById(R.id.carArea);
        carCode = (EditText) findViewById(R.id.carCode);
        btn_buy = (Button) findViewById(R.id.btn_buy);
        btn_buy.setOnClickListener(this);

        carArea.setOnClickListener(this);
        // Default province prefix; a result from the province picker replaces it.
        carArea.setText("粤");

        loading = (LinearLayout) findViewById(R.id.loading);
        ll_content = (LinearLayout) findViewById(R.id.ll_content);
        gifLoding = (GifImageView) findViewById(R.id.gifLoding);
        loadingState = (TextView) findViewById(R.id.TVLoadingState);
        carSeatType = (RadioGroup) findViewById(R.id.carSeatType);
        carCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Removing the watcher before setText stops setText from calling this method again
                // without end; the cursor goes to the end because setText moves it.
                carCode.removeTextChangedListener(this);
                carCode.setText(s.toString().toUpperCase());
                carCode.setSelection(s.toString().length());
                carCode.addTextChangedListener(this);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void initControl() {
        carSeatType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.carSeat1:
                        seatCount = "5";
                        break;
                    case R.id.carSeat2:
                        seatCount = "7";
                        break;
                }
            }
        });
        // Loading starts only after the seat listener is attached.
        initData();
    }

    public void initData() {
        // Requires extras holding a "package" entry.
        aPackage = (Package) getIntent().getExtras().getSerializable("package");
        setTitle(aPackage.getPackagesName());
        // A package that can't be paid gets a grey, disabled button showing its state text; the
        // detail is still requested.
        if (!aPackage.isPayState()) {
            //设置状态
            btn_buy.setBackgroundResource(R.drawable.btn_grey_pressed);
            btn_buy.setText(aPackage.getPayStateText());
            btn_buy.setEnabled(false);
        } else {
            if (aPackage.getLimitNumberState() == 2) {
            }
        }
        requestPackageDetail();
    }

    public void requestPackageDetail() {
        // On success the result is parsed into an adapter, the loading panel is hidden and the
        // content shown; on failure the retry panel is set up.
        getHttpRequest().getPackageDetail(getSp().getUserInfo().getUuid(), String.valueOf(aPackage.getPackagesId()), new ApiResponseHandler(this) {
            @Override
            public void onResult(BaseBean baseBean, String msg) {
                super.onResult(baseBean, msg);
                detail = new PackageDetailParser().parse(baseBean.getResultStr());
                PackageDetailAdapter2 adapter = new PackageDetailAdapter2(AutoFitPackageDetailActivity.this);
                adapter.setDetail(detail);
                lv_package.setAdapter(adapter);
                loading.setVisibility(View.GONE);
                ll_content.setVisibility(View.VISIBLE);
            }

            @Override
            public void onRequestFailed() {
                super.onRequestFailed();
                Log.e("msg", "失败啊");
                loadingFailure("加载失败点击重试");
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.carArea:
                // The chosen province comes back through onActivityResult.
                ActivityLauncher.startActivityForResult(this, SelectCarProvinceActivity.class, null);
                break;
            case R.id.btn_buy:
                // The trimmed plate code must not be empty and a seat type must be chosen;
                // otherwise a toast shows and nothing is bought.
                String carCodeText = carCode.getText().toString().trim();
                if (carCodeText.equals("")) {
                    ToastUtils.showShort(AutoFitPackageDetailActivity.this, "请填写您的车牌号码");
                    return;
                }
                if (seatCount == null) {
                    ToastUtils.showShort(AutoFitPackageDetailActivity.this, "请选择车座类型");
                    return;
                }
                float money = 0;
                // Seven seats cost 20% more, then the price is rounded to one decimal, e.g. 99
                // becomes 118.8.
                if (seatCount.equals("7")) {
                    money = aPackage.getPackagesPrice() * 1.2f;
                } else {
                    money = aPackage.getPackagesPrice();
                }
                money = DecimalFormatter.getInstance().roundToOneDecimal(money);
                // Passes 2 and a plate made of the province text followed by the typed code.
                SelectPayActivity.startSelectPayPackage(AutoFitPackageDetailActivity.this, money, aPackage.getPackagesName(),
                        aPackage.getPackagesRemark(), aPackage.getPackagesId(), 2, carArea.getText().toString() + carCodeText, seatCount);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a non-empty province returned with the picker's result code replaces the prefix.
        if (data != null && resultCode == SelectCarProvinceActivity.RESULT_CODE && !TextUtils.isEmpty(data.getStringExtra("province"))) {
            carArea.setText(data.getStringExtra("province"));
        }
    }

    /**
     * Shows the error state. The tap listener clears itself before retrying, so extra taps send no
     * more requests until another failure sets it again.
     */
    private void loadingFailure(String msg) {
        loading.setVisibility(View.VISIBLE);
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

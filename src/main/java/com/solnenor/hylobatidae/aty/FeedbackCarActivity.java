/*
 * Collects a car-type report (brand, series, model, year and an optional remark) and submits it
 * through the HTTP request helper. Only the brand is required. A successful reply switches the
 * flipper to its second child, and the server message is toasted in every case.
 */
package com.solnenor.hylobatidae.aty;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ViewFlipper;

import com.solnenor.hylobatidae.R;
import com.solnenor.hylobatidae.aty.base.ToolBarActivity;
import com.solnenor.hylobatidae.bean.entity.BaseBean;
import com.solnenor.hylobatidae.utils.ToastUtils;
import com.solnenor.hylobatidae.utils.http.ApiResponseHandler;

public class FeedbackCarActivity extends ToolBarActivity {

    private EditText etCarBrand, etCarSeries, etCarModel, etCarYear, etCarRemark;
    private ViewFlipper feedbackFlipper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("车型反馈");
        setContentView(R.layout.activity_feedback_car);
    }

    @Override
    public void initView() {
        feedbackFlipper = (ViewFlipper) findViewById(R.id.feedbackFlipper);
        etCarBrand = (EditText) findViewById(R.id.etCarBrand);
        etCarSeries = (EditText) findViewById(R.id.etCarModel);
        etCarModel = (EditText) findViewById(R.id.etCarDisplacement);
        etCarYear = (EditText) findViewById(R.id.etCarYear);
        etCarRemark = (EditText) findViewById(R.id.etCarRemark);
    }

    @Override
    public void initControl() {
        findViewById(R.id.btnFeedbackSubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkEdit()) {
                    feedbackCar();
                }
            }
        });
    }

    /**
     * Returns false after a toast when the brand is empty; the other fields are not checked and
     * may be submitted as empty strings.
     */
    private boolean checkEdit() {
        if (TextUtils.isEmpty(etCarBrand.getText())) {
            ToastUtils.showShort(this, "请输入品牌");
            return false;
        }
        return true;
    }

    private void feedbackCar() {
        showLoading("提交中...");
        // An empty remark is sent as null rather than as an empty string, unlike the other fields.
        String remark = TextUtils.isEmpty(etCarRemark.getText()) ? null : etCarRemark.getText().toString();
        getHttpRequest().feedbackCarType(etCarBrand.getText().toString(), etCarSeries.getText().toString(), etCarModel.getText().toString(), etCarYear.getText().toString(), remark, new ApiResponseHandler(this) {
            @Override
            public void onResult(BaseBean baseBean, String msg) {
                super.onResult(baseBean, msg);
                ToastUtils.showShort(FeedbackCarActivity.this, msg);
                // State 200 marks success and shows flipper child 1. On any other state the form
                // stays on screen so it can be sent again.
                if (baseBean.getState() == 200) {
                    feedbackFlipper.setDisplayedChild(1);
                }
            }
        });
    }
}

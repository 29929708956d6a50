/*
 * Loads one technician's profile from the server by the id passed in the intent and shows it in
 * the views bound by initView. The request starts in onCreate, and its callback hands the parsed
 * TechnicianInfo to bindData. For that reason the views must be bound before the response arrives.
 */
package com.solnenor.hylobatidae.aty;

import android.os.Bundle;
import android.widget.TextView;

import com.solnenor.hylobatidae.R;
import com.solnenor.hylobatidae.aty.base.ToolBarActivity;
import com.solnenor.hylobatidae.bean.entity.BaseBean;
import com.solnenor.hylobatidae.bean.entity.TechnicianInfo;
import com.solnenor.hylobatidae.utils.ImageUtils;
import com.solnenor.hylobatidae.utils.http.ApiResponseHandler;
import com.solnenor.hylobatidae.utils.json.GsonHelper;
import com.solnenor.hylobatidae.view.CircleImageView;

public class TechnicianInfoActivity extends ToolBarActivity {
    /**
     * Intent extra key for the technician id; if the extra is missing, id 0 is sent to the server.
     */
    public static final String TECHNICIAN_ID = "technician_id";
    private CircleImageView ivTechnicianHead;
    private TextView technicianName;
    private TextView technicianWorkId;
    private TextView technicianMotto;
    private TextView technicianScore;
    private TextView technicianImpress;
    private TextView technicianExperience;
    private TextView technicianCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_technician_info);
        setTitle("技师信息");
        // Sent on every onCreate, including after recreation, because no earlier result is kept.
        getTechnicianDetail();
    }

    @Override
    public void initView() {
        ivTechnicianHead = (CircleImageView) findViewById(R.id.ivTechnicianHead);
        technicianName = (TextView) findViewById(R.id.TVTechnicianName);
        technicianWorkId = (TextView) findViewById(R.id.TVTechnicianWorkId);
        technicianMotto = (TextView) findViewById(R.id.technicianMotto);
        technicianScore = (TextView) findViewById(R.id.technicianScore);
        technicianImpress = (TextView) findViewById(R.id.technicianImpress);
        technicianExperience = (TextView) findViewById(R.id.technicianExperience);
        technicianCount = (TextView) findViewById(R.id.technicianCount);
    }

    @Override
    public void initControl() {

    }

    public void getTechnicianDetail() {
        showLoading("加载中");
        getHttpRequest().getTechnicianInfo(getIntent().getIntExtra(TECHNICIAN_ID, 0), new ApiResponseHandler(this) {
            @Override
            public void onResult(BaseBean baseBean, String msg) {
                // The super call runs first; only state 200 leads to parsing resultStr and
                // binding, and any other state leaves the views as the layout set them.
                super.onResult(baseBean, msg);
                if (baseBean.getState() == 200) {
                    TechnicianInfo technicianInfo = GsonHelper.fromJson(baseBean.getResultStr(), TechnicianInfo.class);
                    bindData(technicianInfo);
                }
            }
        });
    }

    private void bindData(TechnicianInfo technicianInfo) {
        ImageUtils.loadAvatar(technicianInfo.getServiceTechnicianHead(), ivTechnicianHead);
        technicianName.setText(technicianInfo.getServiceTechnicianName());
        // The work number is shown after a fixed label.
        technicianWorkId.setText("工号：" + technicianInfo.getServiceTechnicianNumber());
        technicianMotto.setText(technicianInfo.getServiceTechnicianDesc());
        technicianScore.setText(technicianInfo.getServiceTechnicianScore());
        technicianImpress.setText(technicianInfo.getServiceTechnicianImpress());
        // Experience gets a years suffix, so a value of 3 is shown as 3年.
        technicianExperience.setText(technicianInfo.getServiceTechnicianExperience() + "年");
        technicianCount.setText(technicianInfo.getServiceTechnicianCount());
    }
}

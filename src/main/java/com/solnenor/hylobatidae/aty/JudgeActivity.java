/*
 * Shows an order's service-rating screen in one of two modes, picked in onCreate by whether the
 * intent carries a "serviceUuid" extra. With one, the user sets three star ratings, writes a
 * comment, ticks up to four tags and submits them through submitJudge. Without one, the screen
 * becomes read-only: it fetches the saved rating for "orderNum" and fills the same widgets with
 * it. The tags list is shared between the click handler, which keeps it in step with the
 * checkboxes, and judge(), which sends it.
 */
package com.solnenor.hylobatidae.aty;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.solnenor.hylobatidae.R;
import com.solnenor.hylobatidae.aty.base.ToolBarActivity;
import com.solnenor.hylobatidae.bean.entity.BaseBean;
import com.solnenor.hylobatidae.bean.entity.OrderDetail;
import com.solnenor.hylobatidae.bean.entity.OrderInfo;
import com.solnenor.hylobatidae.bean.entity.ServiceJudgeBean;
import com.solnenor.hylobatidae.utils.ToastUtils;
import com.solnenor.hylobatidae.utils.http.ApiResponseHandler;
import com.solnenor.hylobatidae.utils.json.GsonHelper;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class JudgeActivity extends ToolBarActivity implements View.OnClickListener{
    private RatingBar judgeRatingBar;
    private RatingBar judge_attitude;
    private RatingBar judge_punctual;
    private EditText judgeContent;
    private CheckBox tag1;
    private CheckBox tag2;
    private CheckBox tag3;
    private CheckBox tag4;
    private LinearLayout layout_tag_group;
    private TextView tvJuedg;
    private TextView tv_tag_title;
    private View layout_tag;

    /**
     * Decides the mode: null (no "serviceUuid" extra) means the screen only displays an existing
     * rating and the submit button is hidden.
     */
    private String serviceUuid;
    private String orderNum;
    /**
     * Ticked tag checkboxes in the order they were ticked; judge() joins their texts in this
     * order.
     */
    private ArrayList<CheckBox> tags;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_judge);
        setTitle("评价服务");
        // Must exist before any tag click reaches changeTag.
        tags=new ArrayList<>();
        serviceUuid = getIntent().getStringExtra("serviceUuid");
        orderNum = getIntent().getStringExtra("orderNum");

        // The widget fields are used here, so initView must already have assigned them by this
        // point.
        if(serviceUuid==null){
            tvJuedg.setVisibility(View.GONE);
            tv_tag_title.setText("存在以下问题");
            startLoadingView("正在获取评价...");
            requestJudgeDetail();
        }
    }

    @Override
    public void initView() {
        judgeRatingBar = (RatingBar) findViewById(R.id.judgeRatingBar);//服务满意度
        judge_attitude = (RatingBar) findViewById(R.id.judge_attitude);//服务态度
        judge_punctual = (RatingBar) findViewById(R.id.judge_punctual);//准时度
        judgeContent = (EditText) findViewById(R.id.judgeContent);//评论内容
        tag1 = (CheckBox) findViewById(R.id.jTag1);
        tag2 = (CheckBox) findViewById(R.id.jTag2);
        tag3 = (CheckBox) findViewById(R.id.jTag3);
        tag4 = (CheckBox) findViewById(R.id.jTag4);
        layout_tag_group = (LinearLayout) findViewById(R.id.layout_tag_group);
        tvJuedg = (TextView) findViewById(R.id.tvJuedg);
        tv_tag_title = (TextView) findViewById(R.id.tv_tag_title);
        layout_tag = findViewById(R.id.layout_tag);
    }

    @Override
    public void initControl() {
        tag1.setOnClickListener(this);
        tag2.setOnClickListener(this);
        tag3.setOnClickListener(this);
        tag4.setOnClickListener(this);
        tvJuedg.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The submit button and the four tag checkboxes all share this one listener.
        switch (v.getId()) {
            case R.id.tvJuedg:
                if (checkEdit()) {
                    judge();
                }
                break;
            case R.id.jTag1:
                changeTag(tag1);
                break;
            case R.id.jTag2:
                changeTag(tag2);
                break;
            case R.id.jTag3:
                changeTag(tag3);
                break;
            case R.id.jTag4:
                changeTag(tag4);
                break;
        }
    }

    /**
     * Only the comment text is required; ratings of zero and an empty tag list still pass.
     */
    private boolean checkEdit() {
        boolean check = true;
        if (TextUtils.isEmpty(judgeContent.getText())) {
            ToastUtils.showShort(this,"请输入评价");
            check = false;
        }
        return check;
    }

    /**
     * A CheckBox has already toggled its state when its click listener runs, so isChecked() is the
     * new state: ticking adds the box to tags and unticking removes it.
     */
    private void changeTag(CheckBox cb) {
        if (cb.isChecked()) {
            tags.add(cb);
        } else {
            tags.remove(cb);
        }
    }

    private void judge() {
        showLoading("评价中...");
        // join the selected tag texts with commas
        String tag = null;
        // Example: tick tag2 then tag1 and the result is "tag2text,tag1text"; with nothing ticked
        // the loop never runs and null is sent.
        for (int i = 0; i < tags.size(); i++) {
            if (i == 0) {
                tag = tags.get(i).getText().toString();
            } else {
                tag = tag + "," + tags.get(i).getText().toString();
            }
        }
        // Ratings are cast to int, so a bar at 3.5 sends 3; the order is overall satisfaction,
        // then punctuality, then attitude, which differs from the order of the fields.
        getHttpRequest().submitJudge(serviceUuid, getSp().getUserInfo().getUuid(), (int) judgeRatingBar.getRating(),
                (int) judge_punctual.getRating(), (int) judge_attitude.getRating(), orderNum,
                judgeContent.getText().toString(), tag, new ApiResponseHandler(this) {
            @Override
            public void onResult(BaseBean baseBean, String reason) {
                super.onResult(baseBean, reason);
                ToastUtils.showShort(JudgeActivity.this,reason);
                // On state 200 the OrderDetail and OrderInfo events tell subscribers that the
                // order changed, and the screen closes; on any other state it stays open with its
                // input kept, after the reason toast.
                if (baseBean.getState() == 200) {
                    EventBus.getDefault().post(new OrderDetail());
                    EventBus.getDefault().post(new OrderInfo());
                    finish();
                }
            }

            @Override
            public void onRequestFailed() {
                super.onRequestFailed();

            }
        });
    }

    /**
     * Read-only mode: loads the saved rating for orderNum and locks every widget with
     * setIsIndicator or setEnabled, so nothing can be changed.
     */
    public void requestJudgeDetail() {
        getHttpRequest().getJudgeDetail(getSp().getUserInfo().getUuid(),orderNum,new ApiResponseHandler(this) {
            @Override
            public void onResult(BaseBean baseBean, String reason) {
                super.onResult(baseBean, reason);
                if(baseBean.getState()==200){
                    ServiceJudgeBean judgeBean = GsonHelper.fromJson(baseBean.getResultStr(),ServiceJudgeBean.class);
                    judgeRatingBar.setRating(judgeBean.getJudgeLevel());
                    judgeRatingBar.setIsIndicator(true);
                    judge_attitude.setRating(judgeBean.getJudgeAttitudeLevel());
                    judge_attitude.setIsIndicator(true);
                    judge_punctual.setRating(judgeBean.getJudgePunctualLevel());
                    judge_punctual.setIsIndicator(true);
                    judgeContent.setText(judgeBean.getJudgeContent());
                    judgeContent.setEnabled(false);
                    String[] tag = judgeBean.getJudgeTag();
                    // An empty or missing tag array hides the whole tag section; the loop below
                    // then hides every checkbox as well.
                    if(tag==null||tag.length==0){
                        layout_tag.setVisibility(View.GONE);
                    }
                    // Every child of layout_tag_group must be a CheckBox or the cast fails. Tag i
                    // goes to child i, so 2 saved tags and 4 boxes leave the first two ticked and
                    // relabelled and the last two hidden.
                    for (int i=0;i<layout_tag_group.getChildCount();i++){
                        CheckBox cb = (CheckBox) layout_tag_group.getChildAt(i);
                        if(tag!=null&&i<tag.length) {
                            cb.setEnabled(false);
                            cb.setChecked(true);
                            cb.setText(tag[i]);
                        }else{
                            cb.setVisibility(View.GONE);
                        }
                    }
                }else{
                    ToastUtils.showShort(JudgeActivity.this,reason);
                }
            }
        });
    }
}

/*
 * Shows the feedback layout under a fixed title; both view and control hooks are empty, so nothing
 * on the screen is wired up.
 */
package com.solnenor.hylobatidae.aty;

import android.os.Bundle;

import com.solnenor.hylobatidae.R;
import com.solnenor.hylobatidae.aty.base.ToolBarActivity;

public class FeedbackActivity extends ToolBarActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("意见反馈");
        setContentView(R.layout.activity_feedback);
    }

    @Override
    public void initView() {

    }

    @Override
    public void initControl() {

    }
}

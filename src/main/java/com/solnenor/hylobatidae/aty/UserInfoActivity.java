/*
 * Shows the account information screen with a fixed title and layout. No views are bound and no
 * listeners are set, so its content comes wholly from the layout.
 */
package com.solnenor.hylobatidae.aty;

import android.os.Bundle;

import com.solnenor.hylobatidae.R;
import com.solnenor.hylobatidae.aty.base.ToolBarActivity;

public class UserInfoActivity extends ToolBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle("账户信息");
        setContentView(R.layout.activity_user_info);
    }

    @Override
    public void initView() {

    }

    @Override
    public void initControl() {

    }
}

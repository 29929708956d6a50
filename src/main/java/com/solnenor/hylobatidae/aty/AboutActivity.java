/*
 * Shows the About screen, whose rows open an image dialog, run a forced update check, open the
 * user agreement in the web page screen or offer a call to the order phone number. initView finds
 * the rows, and initControl wires their clicks, creates the dialog and fills in the version label.
 * onClick routes taps by view id. onItemClick maps list items by category and id to the same kinds
 * of action, or launches an activity whose class name the item carries.
 */
package com.solnenor.hylobatidae.aty;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnenor.hylobatidae.R;
import com.solnenor.hylobatidae.aty.base.ToolBarActivity;
import com.solnenor.hylobatidae.bean.entity.About;
import com.solnenor.hylobatidae.dialog.DialogUtils;
import com.solnenor.hylobatidae.dialog.ImageDialog;
import com.solnenor.hylobatidae.social.ShareHelper;
import com.solnenor.hylobatidae.utils.ToastUtils;
import com.solnenor.hylobatidae.utils.navigation.ActivityLauncher;
import com.umeng.update.UmengUpdateAgent;

/**
 * "关于"页面响应类
 */
public class AboutActivity extends ToolBarActivity implements
        View.OnClickListener {
    /**
     * Created once in initControl with its controls hidden, then reused for each show.
     */
    private ImageDialog dialog;

    private LinearLayout ll_version;
    private LinearLayout ll_agreement;
    private LinearLayout ll_phone;
    private LinearLayout ll_code;
    private TextView tv_code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置页面标题
        setTitle(getString(R.string.about));
        // 设置页面内容
        setContentView(R.layout.activity_about);
    }


    @Override
    public void initView() {
        tv_code = (TextView) findViewById(R.id.tv_code);
        ll_version = (LinearLayout) findViewById(R.id.ll_version);
        ll_agreement = (LinearLayout) findViewById(R.id.ll_agreement);
        ll_phone = (LinearLayout) findViewById(R.id.ll_phone);
        ll_code = (LinearLayout) findViewById(R.id.ll_code);
    }

    @Override
    public void initControl() {
        ll_version.setOnClickListener(this);
        ll_agreement.setOnClickListener(this);
        ll_phone.setOnClickListener(this);
        ll_code.setOnClickListener(this);

        dialog = new ImageDialog(this);
        dialog.hideControls();
        // If the package lookup throws, the label keeps whatever text the layout gives it.
        try {
            tv_code.setText("当前版本: "+ getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (Exception e) {
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_code:
                // Controls were hidden once in initControl, so this row only shows the dialog; the
                // list path hides them again before each show.
                dialog.show();
                break;
            case R.id.ll_version:
                UmengUpdateAgent.forceUpdate(AboutActivity.this);
                break;
            case R.id.ll_agreement:
                Intent intent = new Intent(AboutActivity.this, WebActivity.class);
                intent.putExtra("titleName", getString(R.string.user_agreement));
                // The page title and address are passed as the titleName and url extras.
                intent.putExtra("url",
                        "http://www.app-site.example/api/user/userAgreement.jsp");
                startActivity(intent);
                break;
            case R.id.ll_phone:
                DialogUtils.showCallDialog(AboutActivity.this,getString(R.string.place_order_phone));
                break;
        }

    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        About about = (About) parent.getItemAtPosition(position);
        // Category 1 items open screens or dialogs chosen by id, category 2 items run an action
        // chosen by id, and any other category does nothing. For example, an item with category 2
        // and id 6 offers a call to the number held in its data.
        switch (about.getCategory()) {
            case 1:
                try {
                    if (about.getId() == 1) {
                        dialog.hideControls();
                        dialog.show();
                    } else if (about.getId() == 5) {
                        Intent intent = new Intent();
                        intent.putExtra("titleName", getString(R.string.user_agreement));
                        intent.putExtra("url",
                                "http://www.app-site.example/api/user/userAgreement.jsp");
                        // The target class is looked up by name, so an unknown name throws
                        // ClassNotFoundException, which the catch below only prints.
                        ActivityLauncher.startActivityForResult(this, Class.forName(about.getActivityName()), intent);
                    } else if (about.getId() == 7) {
                        try {
                            // If no app can handle the market link, startActivity throws and a
                            // toast tells the user instead.
                            Uri uri = Uri.parse("market://details?id=com.solnenor.hylobatidae");
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        } catch (Exception e) {
                            ToastUtils.showLong(this, getString(R.string.app_store_tip));
                        }
                    } else if (about.getId() == 8) {
                        ShareHelper.share(this);
                    } else {
                        // Any other category 1 id launches the activity named by the item, without
                        // extras.
                        ActivityLauncher.startActivity(this, Class.forName(about.getActivityName()));
                    }
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
                break;
            case 2:
                if (about.getId() == 3) {
                    UmengUpdateAgent.forceUpdate(AboutActivity.this);
                } else if (about.getId() == 6) {
                    DialogUtils.showCallDialog(this, about.getData());
                }
                break;
        }

    }
}

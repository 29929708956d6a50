/*
 * Registers a new account across two pages of a ViewFlipper. Page 0 collects the phone, SMS code
 * and password. The code button asks VerifyTime to send a code, and VerifyTime reports back
 * through the VerifyCallback methods that drive the button's countdown label. The submit button
 * first validates page 0, flips to page 1 and swaps its own listener to regOnClick, which sends
 * the registration with a nickname and an optional cropped avatar. The avatar comes from the
 * gallery through CropHelper, with this activity acting as its CropCallback.
 */
package com.solnenor.hylobatidae.aty;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.solnenor.hylobatidae.R;
import com.solnenor.hylobatidae.api.HttpApi;
import com.solnenor.hylobatidae.app.MApplication;
import com.solnenor.hylobatidae.aty.base.ToolBarActivity;
import com.solnenor.hylobatidae.bean.entity.BaseBean;
import com.solnenor.hylobatidae.croplibrary.CropCallback;
import com.solnenor.hylobatidae.croplibrary.CropHelper;
import com.solnenor.hylobatidae.croplibrary.CropParams;
import com.solnenor.hylobatidae.dialog.DialogUtils;
import com.solnenor.hylobatidae.utils.PhoneUtils;
import com.solnenor.hylobatidae.utils.ToastUtils;
import com.solnenor.hylobatidae.utils.VerifyTime;
import com.solnenor.hylobatidae.utils.http.ApiResponseHandler;
import com.solnenor.hylobatidae.utils.navigation.ActivityLauncher;

import de.greenrobot.event.EventBus;

import java.io.File;

public class RegActivity2 extends ToolBarActivity implements DialogInterface.OnClickListener, CropCallback, VerifyTime.VerifyCallback {

    private EditText edVcode, edPhone, edPassword, edNick;// 输入验证码 输入手机号 输入密码 输入昵称
    private TextView TVAgreement;// 用户协议链接
    private Button btnSubmit;// 提交按钮
    private Button btnGetVcode;// 获取验证码按钮
    private CheckBox cbAgreement;// 同意协议check
    private ViewFlipper VFReg;// 注册分页
    private LinearLayout headIMG;
    /**
     * Path of the cropped avatar. When it is null or empty, registration is sent without an image.
     */
    private String imagePath = null;
    /**
     * Sends and checks the SMS code. It is created in onCreate and stopped in onDestroy.
     */
    private VerifyTime verifyTime;

    private HttpApi request;
    private View.OnClickListener getCodeOnClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Rejects an empty or invalid phone. Otherwise the phone field and the button are
            // disabled until VerifyTime reports failure or timeout, so the number cannot change
            // while a code is pending.
            if (TextUtils.isEmpty(edPhone.getText().toString()) ||
                    !PhoneUtils.isValidPhone(edPhone.getText().toString())) {
                ToastUtils.showShortResource(RegActivity2.this, R.string.tip_phone_check);
            } else {
                btnGetVcode.setEnabled(false);
                edPhone.setEnabled(false);
                // Passes the API service and this activity as the callback for send and countdown
                // events.
                verifyTime.requestVerifyCode(edPhone.getText().toString(), 1, request, RegActivity2.this);
            }
        }
    };
    private View.OnClickListener nextOnClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (TextUtils.isEmpty(edPhone.getText().toString()) ||
                    !PhoneUtils.isValidPhone(edPhone.getText().toString())) {
                ToastUtils.showShortResource(RegActivity2.this, R.string.tip_phone_check);
                return;
            }
            // The code is checked before the password, so a wrong code stops here even when the
            // password is valid.
            if (!verifyTime.checkVerifyCode(edVcode.getText().toString())) {
                ToastUtils.showShortResource(RegActivity2.this, R.string.tip_v);
                return;
            }
            if (!PhoneUtils.isValidPassword(edPassword.getText().toString())) {
                ToastUtils.showShortResource(RegActivity2.this, R.string.tip_password_check);
            } else {
                // Page 1 holds the nickname and the avatar. Replacing the listener makes the next
                // press of the same button register instead of validating again.
                VFReg.setDisplayedChild(1);
                btnSubmit.setText(R.string.reg_ok);
                btnSubmit.setOnClickListener(regOnClick);
            }
        }
    };
    private View.OnClickListener regOnClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            queryReg();
        }
    };
    /**
     * Recreated on every photo dialog choice. The crop callbacks and the cleanup in onDestroy use
     * whichever instance is current.
     */
    CropParams mCropParams;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reg);
        setTitle(getString(R.string.reg));
        request = ((MApplication) getApplication()).getApiService();
        verifyTime = new VerifyTime(this);
    }

    @Override
    protected void onDestroy() {
        if (verifyTime != null) {
            verifyTime.stop();
        }
        // Deletes the crop output file only when a photo dialog choice has created crop params.
        if(getCropParams() != null){
            CropHelper.deleteCropFile(getCropParams().outputUri);
        }
        super.onDestroy();
    }

    @Override
    public void initView() {
        VFReg = (ViewFlipper) findViewById(R.id.VFReg);
        edPhone = (EditText) findViewById(R.id.edPhone);
        edPassword = (EditText) findViewById(R.id.edPassword);
        edVcode = (EditText) findViewById(R.id.edVcode);
        edNick = (EditText) findViewById(R.id.edNick);
        btnSubmit = (Button) findViewById(R.id.btnSubmit);
        btnGetVcode = (Button) findViewById(R.id.btnGetVcode);

        headIMG = (LinearLayout) findViewById(R.id.headIMG);
        cbAgreement = (CheckBox) findViewById(R.id.cbAgreement);
        TVAgreement = (TextView) findViewById(R.id.TVAgreement);
        TVAgreement.setText(Html.fromHtml("<a href=\"" + "http://www.agreement.example/api/user/userAgreement.jsp" + "\">" + getString(R.string.read_agreement2) + "</a>"));
    }

    @Override
    public void initControl() {
        btnGetVcode.setOnClickListener(getCodeOnClick);
        btnSubmit.setOnClickListener(nextOnClick);
        headIMG.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.showListDialog(RegActivity2.this, getResources().getStringArray(R.array.select_photo), RegActivity2.this);
            }
        });
        cbAgreement.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Submit is enabled only while the agreement box is checked.
                btnSubmit.setEnabled(isChecked);
            }
        });
        // Set after the listener is registered, so a change to checked reaches the listener and
        // enables submit.
        cbAgreement.setChecked(true);
        TVAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("titleName", RegActivity2.this.getString(R.string.user_agreement));
                intent.putExtra("url", "http://www.agreement.example/api/user/userAgreement.jsp");
                ActivityLauncher.startActivityForResult(RegActivity2.this, WebActivity.class, intent);
            }
        });
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        mCropParams = new CropParams();
        // Only index 1 of the select_photo list, the gallery, starts an activity. Any other choice
        // just resets mCropParams.
        switch (which) {
            //相册选取
            case 1:
                startActivityForResult(CropHelper.buildGalleryIntent(mCropParams), CropHelper.REQUEST_CROP);
                break;
        }
    }

    private void queryReg() {
        final String phone = edPhone.getText().toString();
        final String password = edPassword.getText().toString();
        // The device id is sent along with the registration.
        String deviceIMEI = PhoneUtils.getDeviceId(this);
        String nick = edNick.getText().toString();
        File imageFile = null;
        String type = null;
        // The file and its "jpg" type are sent together, and both stay null without an avatar.
        if (!TextUtils.isEmpty(imagePath)) {
            imageFile = new File(imagePath);
            type = "jpg";
        }
        showLoading(getString(R.string.reging));
        // Sends phone, password, optional image, device id and nickname; the arguments left null
        // or 0 are not filled by this screen.
        this.request.register(phone, password, imageFile, null, type, deviceIMEI, 0, nick, new ApiResponseHandler(this) {
            @Override
            public void onResult(final BaseBean baseBean, String msg) {
                super.onResult(baseBean, msg);
                ToastUtils.showShort(RegActivity2.this, msg);
                hideLoading();
                if (baseBean.getState() == 200) {
                    ActivityLauncher.startActivity(RegActivity2.this, MainActivity.class);
                    // After MainActivity is opened, the phone and password are posted as a String
                    // array to EventBus subscribers before this screen closes.
                    EventBus.getDefault().post(new String[]{phone, password});
                    RegActivity2.this.finish();
                }
            }
        });
    }

    @Override
    public void onGetVerifyCode() {
        btnGetVcode.setEnabled(false);
        btnGetVcode.setText(R.string.verify_sending);
    }

    @Override
    public void onGetSuccess() {
        // The first label shows 60 seconds; onWaitInput then replaces it with the remaining count.
        btnGetVcode.setText("60" + getString(R.string.verify_countdown));
    }

    @Override
    public void onGetFailure() {
        // On failure the phone field and the button are restored so the user can request a new
        // code.
        edPhone.setEnabled(true);
        btnGetVcode.setEnabled(true);
        btnGetVcode.setText(R.string.verify_get);
    }

    @Override
    public void onCheckVerifySuccess() {

    }

    @Override
    public void onCheckVerifyFailure() {
        ToastUtils.showShortResource(this, R.string.verify_failure);
    }

    @Override
    public void onWaitInput(int v) {
        btnGetVcode.setText(v + getString(R.string.verify_countdown));
    }

    @Override
    public void onWaitTimeOut() {
        // On timeout the same restore happens, plus a toast telling the user the code expired.
        edPhone.setEnabled(true);
        btnGetVcode.setEnabled(true);
        btnGetVcode.setText(R.string.verify_get);
        ToastUtils.showShortResource(this, R.string.verify_time_out);
    }

    @Override
    public void onPhotoCropped(Uri uri) {
        // imagePath records the given uri's path for upload. The preview bitmap is loaded from
        // mCropParams.outputUri instead.
        imagePath = uri.getPath();
        if (!TextUtils.isEmpty(imagePath)) {
            Bitmap bitmap = CropHelper.loadBitmap(this, mCropParams.outputUri);
            // The first child of headIMG is cast to ImageView and shows the cropped avatar.
            ImageView iv = (ImageView) headIMG.getChildAt(0);
            iv.setImageBitmap(bitmap);
        }
    }

    @Override
    public void onCropCancel() {

    }

    @Override
    public void onCropFailed(String message) {
        ToastUtils.showShort(this, "裁剪失败:" + message);
    }

    @Override
    public CropParams getCropParams() {
        return mCropParams;
    }

    @Override
    public Activity getContext() {
        return this;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is handed to CropHelper, which receives this activity as its CropCallback.
        CropHelper.handleResult(this, requestCode, resultCode, data);
    }
}

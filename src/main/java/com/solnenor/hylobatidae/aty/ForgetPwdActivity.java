/*
 * Resets a forgotten password in two steps held in a ViewFlipper. Step 0 takes the phone number
 * and a verification code, which VerifyTime requests and checks; only when the check passes does
 * the flipper move to step 1 and the button turn into a submit button. Step 1 validates the new
 * password and sends phone, password and code to the server. On success, a confirm dialog stores
 * the MD5 of the new password and closes the screen. VerifyTime calls back into this class to
 * drive the label and enabled state of the code button.
 */
package com.solnenor.hylobatidae.aty;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ViewFlipper;

import com.solnenor.hylobatidae.R;
import com.solnenor.hylobatidae.aty.base.ToolBarActivity;
import com.solnenor.hylobatidae.bean.entity.BaseBean;
import com.solnenor.hylobatidae.dialog.DialogUtils;
import com.solnenor.hylobatidae.utils.Md5Utils;
import com.solnenor.hylobatidae.utils.PhoneUtils;
import com.solnenor.hylobatidae.utils.ToastUtils;
import com.solnenor.hylobatidae.utils.VerifyTime;
import com.solnenor.hylobatidae.utils.http.ApiResponseHandler;

public class ForgetPwdActivity extends ToolBarActivity implements VerifyTime.VerifyCallback {

    /**
     * Child 0 is the phone and code step and child 1 is the new password step; the displayed index
     * decides what the submit button does.
     */
    private ViewFlipper VFModifyPwd;
    private EditText edModifyPhone, edModifyPwd, edModifyPwdV, edModifyVcode;
    private Button btnModifyGetVcode, btnModifySubmit;
    private VerifyTime verifyTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pwd);
        setTitle(getString(R.string.modify_password));
        verifyTime = new VerifyTime(this);
    }

    @Override
    public void initView() {
        VFModifyPwd = (ViewFlipper) findViewById(R.id.VFModifyPwd);
        edModifyPhone = (EditText) findViewById(R.id.edModifyPhone);
        edModifyPwd = (EditText) findViewById(R.id.edModifyPwd);
        edModifyPwdV = (EditText) findViewById(R.id.edModifyPwdV);
        btnModifyGetVcode = (Button) findViewById(R.id.btnModifyGetVcode);
        edModifyVcode = (EditText) findViewById(R.id.edModifyVcode);
        btnModifySubmit = (Button) findViewById(R.id.btnModifySubmit);
    }

    @Override
    public void initControl() {
        btnModifySubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The code is checked through VerifyTime before the screen moves on. The same code
                // field is read again and sent with the new password in queryModifyPwd.
                if (VFModifyPwd.getDisplayedChild() == 0) {//验证
                    if (TextUtils.isEmpty(edModifyPhone.getText().toString()) || !PhoneUtils.isValidPhone(edModifyPhone.getText().toString())) {
                        ToastUtils.showShortResource(ForgetPwdActivity.this, R.string.tip_phone_check);
                    } else {
                        //验证手机与验证码
                        if (!verifyTime.checkVerifyCode(edModifyVcode.getText().toString())) {
                            ToastUtils.showShortResource(ForgetPwdActivity.this, R.string.tip_v);
                        } else {//显示重置密码
                            VFModifyPwd.setDisplayedChild(1);
                            btnModifySubmit.setText(R.string.submit);
                        }
                    }
                } else {//修改密码
                    if (checkFrom()) {
                        queryModifyPwd();
                    }

                }
            }
        });
        btnModifyGetVcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(edModifyPhone.getText().toString()) || !PhoneUtils.isValidPhone(edModifyPhone.getText().toString())) {
                    ToastUtils.showShortResource(ForgetPwdActivity.this, R.string.tip_phone_check);
                } else {
                    // The button and the phone field are locked while a code is pending, so the
                    // number that receives the code cannot change. onGetFailure and onWaitTimeOut
                    // unlock them.
                    btnModifyGetVcode.setEnabled(false);
                    edModifyPhone.setEnabled(false);
                    verifyTime.requestVerifyCode(edModifyPhone.getText().toString(), 2, getHttpRequest(), ForgetPwdActivity.this);
                }
            }
        });
    }

    /***
     * 验证格式
     */
    private boolean checkFrom() {
        // Checks run in order and only the first failure is toasted: a valid phone, then a
        // password of at least 6 characters, then a matching confirmation. A 5-character password,
        // for example, stops at the second check even if the confirmation differs.
        if (TextUtils.isEmpty(edModifyPhone.getText().toString()) || !PhoneUtils.isValidPhone(edModifyPhone.getText().toString())) {
            ToastUtils.showShortResource(ForgetPwdActivity.this, R.string.tip_phone_check);
        } else if (TextUtils.isEmpty(edModifyPwd.getText().toString()) || edModifyPwd.getText().toString().length() < 6) {
            ToastUtils.showShortResource(ForgetPwdActivity.this, R.string.tip_password_check);
        } else if (!edModifyPwd.getText().toString().equals(edModifyPwdV.getText().toString())) {
            ToastUtils.showShortResource(ForgetPwdActivity.this, R.string.tip_modify_pwd_v);
        } else {
            return true;
        }
        return false;
    }

    private void queryModifyPwd() {
        showLoading("正在修改密码...");
        getHttpRequest().modifyPassword(edModifyPhone.getText().toString(), edModifyPwd.getText().toString(), edModifyVcode.getText().toString(), new ApiResponseHandler(this) {
            @Override
            public void onResult(BaseBean baseBean, String msg) {
                super.onResult(baseBean, msg);
                if (baseBean.getState() == 200) {
                    DialogUtils.showConfirmDialog(ForgetPwdActivity.this, msg, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The password is read from the field when the dialog is confirmed and
                            // stored as an MD5 hash. On a non-200 state nothing is stored and the
                            // screen stays open.
                            getSp().savePassword(Md5Utils.md5(edModifyPwd.getText().toString()));
                            finish();
                        }
                    });
                } else {
                    ToastUtils.showShort(ForgetPwdActivity.this, msg);
                }
            }
        });
    }

    @Override
    public void onGetVerifyCode() {
        btnModifyGetVcode.setEnabled(false);
        btnModifyGetVcode.setText(R.string.verify_sending);
    }

    @Override
    public void onGetSuccess() {
        // Sets the first countdown label to 60; later values arrive through onWaitInput.
        btnModifyGetVcode.setText("60" + getString(R.string.verify_countdown));
    }

    @Override
    public void onGetFailure() {
        edModifyPhone.setEnabled(true);
        btnModifyGetVcode.setEnabled(true);
        btnModifyGetVcode.setText(R.string.verify_get);
    }

    @Override
    public void onCheckVerifySuccess() {

    }

    @Override
    public void onCheckVerifyFailure() {
        ToastUtils.showShortResource(this, R.string.verify_failure);
    }

    @Override
    public void onWaitInput(int time) {
        // time is the remaining count supplied by VerifyTime, placed in front of the countdown
        // suffix string.
        btnModifyGetVcode.setText(time + getString(R.string.verify_countdown));
    }

    @Override
    public void onWaitTimeOut() {
        edModifyPhone.setEnabled(true);
        btnModifyGetVcode.setEnabled(true);
        btnModifyGetVcode.setText(R.string.verify_get);
        ToastUtils.showShortResource(ForgetPwdActivity.this, R.string.verify_time_out);
    }
}

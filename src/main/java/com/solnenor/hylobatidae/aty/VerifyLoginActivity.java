/*
 * Logs a user in with a phone number and an SMS code. clickGetCode asks SmsVerifier to send a code
 * and keeps the returned Verify, whose id clickLogin sends along with the code, phone, stored
 * "cid" value and device id. A successful login posts the parsed UserInfo on the default EventBus.
 * This activity is registered for that event between onCreate and onDestroy, so its
 * onEventMainThread closes the screen, as does any other UserInfo posted meanwhile.
 */
package com.solnenor.hylobatidae.aty;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.solnenor.hylobatidae.R;
import com.solnenor.hylobatidae.aty.base.IocActivity;
import com.solnenor.hylobatidae.bean.entity.BaseBean;
import com.solnenor.hylobatidae.bean.entity.UserInfo;
import com.solnenor.hylobatidae.bean.entity.Verify;
import com.solnenor.hylobatidae.bean.parser.UserInfoParser;
import com.solnenor.hylobatidae.utils.PhoneUtils;
import com.solnenor.hylobatidae.utils.ToastUtils;
import com.solnenor.hylobatidae.utils.http.ApiResponseHandler;
import com.solnenor.hylobatidae.utils.http.SmsVerifier;
import com.solnenor.hylobatidae.utils.json.GsonHelper;
import com.solnenor.hylobatidae.utils.navigation.ActivityLauncher;
import com.dyh.ioc.annotation.OnClick;
import com.dyh.ioc.annotation.ViewById;

import de.greenrobot.event.EventBus;

public class VerifyLoginActivity extends IocActivity {

    @ViewById(R.id.ed_phone)
    EditText ed_phone;
    @ViewById(R.id.ed_code)
    EditText ed_code;
    @ViewById(R.id.tv_get_code)
    TextView tv_get_code;

    /**
     * Set only by a successful send and null until then, which clickLogin treats as no code having
     * been requested.
     */
    private Verify verify;
    private SmsVerifier verifyRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_verify_login);
        setTitle("快速登录");
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void afterViews() {
        verifyRequest = SmsVerifier.newInstance();
    }

    @OnClick(R.id.tv_get_code)
    public void clickGetCode(View v) {
        String phone = getPhone();
        String code = getCode();
        // A new send is refused while a countdown is still running, or when validatePhone rejects
        // the phone and code.
        if (!verifyRequest.isCountdownFinished() || !verifyRequest.validatePhone(this, phone, code)) {
            return;
        }

        showLoading("正在获取验证码...");
        verifyRequest.sendCode(this, phone, new SmsVerifier.SendCodeCallback() {
            @Override
            public void onSuccess(BaseBean baseBean, String successMsg) {
                // Only the success callback stores a Verify; a failed send leaves verify as it
                // was.
                verify = GsonHelper.fromJson(baseBean.getResultStr(), Verify.class);
            }

            @Override
            public void onFailure(BaseBean baseBean, String errMsg) {

            }
        }, new SmsVerifier.CountdownListener() {
            @Override
            public void onFinished() {
                // When the countdown ends, the label returns to its idle text.
                tv_get_code.setText("获取验证码");
            }

            @Override
            public void onTick(long millisUntilFinished) {
                // millisUntilFinished is divided by 1000, e.g. 59000 shows "重新获取（59s）".
                tv_get_code.setText("重新获取（" + millisUntilFinished / 1000 + "s）");
            }
        });
    }

    @OnClick(R.id.tv_verify_login)
    public void clickLogin(View v) {
        if (!verifyRequest.validatePhone(this, getPhone(), getCode())) return;
        // Login also needs a Verify from an earlier send and a non-empty code, checked in that
        // order after validatePhone.
        if (verify == null) {
            ToastUtils.showShort(this, "请先获取验证码");
            return;
        }
        if (TextUtils.isEmpty(getCode())) {
            ToastUtils.showShort(this, "验证码不能为空");
            return;
        }

        showLoading("正在登录...");
        getHttpRequest().verifyCodeLogin(verify.getVerifyId(), getCode(), getPhone(), getSp().getString("cid", ""),
                PhoneUtils.getDeviceId(this), new ApiResponseHandler(this) {
            @Override
            public void onResult(BaseBean baseBean, String msg) {
                super.onResult(baseBean, msg);
                ToastUtils.showShort(VerifyLoginActivity.this, msg);
                if (baseBean.getState() == 200) {
                    // The posted UserInfo reaches this activity's onEventMainThread, which closes
                    // the screen, and also any other registered subscriber.
                    EventBus.getDefault().post(new UserInfoParser().parse(baseBean.getResultStr()));
                }
            }
        });
    }

    @OnClick(R.id.tv_cby_login)
    public void clickCbyLogin(View v) {
        // If isActivityAlive reports LoginActivity, closing this screen returns to it instead of
        // starting another copy.
        if (isActivityAlive(LoginActivity.class))
            finish();
        else
            ActivityLauncher.startActivity(VerifyLoginActivity.this, LoginActivity.class);
    }

    public String getPhone() {
        return ed_phone.getText().toString();
    }

    public String getCode() {
        return ed_code.getText().toString();
    }

    /**
     * EventBus calls this on the main thread for any posted UserInfo while the activity is
     * registered, including the one from clickLogin.
     */
    public void onEventMainThread(UserInfo info) {
        finish();
    }
}

/*
 * Signs the user in, either with phone and password or through a QQ, WeChat or Weibo account via
 * SocialLogin. Password logins hash the password with MD5 before calling login. A social login
 * first registers the returned account, then logs in with its uid. The activity subscribes to
 * EventBus between onCreate and onDestroy. A String[] event fills in the fields and logs in, and a
 * UserInfo event closes the screen. A successful login posts the UserInfo and then finishes.
 */
package com.solnenor.hylobatidae.aty;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.solnenor.hylobatidae.R;
import com.solnenor.hylobatidae.api.HttpApi;
import com.solnenor.hylobatidae.app.MApplication;
import com.solnenor.hylobatidae.aty.base.ToolBarActivity;
import com.solnenor.hylobatidae.social.SocialLogin;
import com.solnenor.hylobatidae.bean.entity.BaseBean;
import com.solnenor.hylobatidae.bean.entity.TLoginInfo;
import com.solnenor.hylobatidae.bean.entity.UserInfo;
import com.solnenor.hylobatidae.bean.parser.UserInfoParser;
import com.solnenor.hylobatidae.utils.PhoneUtils;
import com.solnenor.hylobatidae.utils.Md5Utils;
import com.solnenor.hylobatidae.utils.ToastUtils;
import com.solnenor.hylobatidae.utils.http.ApiResponseHandler;
import com.solnenor.hylobatidae.utils.navigation.ActivityLauncher;
import com.umeng.socialize.bean.SHARE_MEDIA;

import de.greenrobot.event.EventBus;

public class LoginActivity extends ToolBarActivity implements View.OnClickListener{

    private Button btnLogin;
    private TextView TVForget,TVVerifyLogin;
    private EditText edLoginPhone;
    private EditText edLoginpwd;
    private ImageButton QQLogin,WXLogin,WBLogin,ZFBLogin;
    private SocialLogin umLogin;
    private HttpApi request;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        setTitle(getString(R.string.login));
        // The shared API client from the application object handles both login and register.
        request = ((MApplication) getApplication()).getApiService();
        // Paired with the unregister in onDestroy; until then the two onEventMainThread methods
        // receive posted events.
        EventBus.getDefault().register(this);
        initUMLogin();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    @Override
    public void initView() {
        edLoginPhone = (EditText) findViewById(R.id.edLoginPhone);
        edLoginpwd = (EditText) findViewById(R.id.edLoginPassword);
        btnLogin = (Button) findViewById(R.id.btnLogin);
        TVForget = (TextView) findViewById(R.id.TVForget);
        TVVerifyLogin = (TextView) findViewById(R.id.TVVerifyLogin);
        QQLogin = (ImageButton) findViewById(R.id.QQLogin);
        WXLogin = (ImageButton) findViewById(R.id.WXLogin);
        WBLogin = (ImageButton) findViewById(R.id.WBLogin);
        ZFBLogin = (ImageButton) findViewById(R.id.ZFBLogin);
        // The Alipay button stays hidden.
        ZFBLogin.setVisibility(View.GONE);
        setControlText("注册");
    }

    @Override
    public void initControl() {
        btnLogin.setOnClickListener(this);
        TVForget.setOnClickListener(this);
        TVVerifyLogin.setOnClickListener(this);
        QQLogin.setOnClickListener(this);
        WXLogin.setOnClickListener(this);
        WBLogin.setOnClickListener(this);
        ZFBLogin.setOnClickListener(this);
        setControlButtonOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnLogin:
                if(checkEdit())
                queryLogin(edLoginPhone.getText().toString(), edLoginpwd.getText().toString());
                break;
            case R.id.TVForget:
                ActivityLauncher.startActivity(this,ForgetPwdActivity.class);
                break;
            case R.id.TVVerifyLogin:
                // If VerifyLoginActivity is still running, finishing this screen goes back to it
                // rather than opening a second copy.
                if(isActivityAlive(VerifyLoginActivity.class)){
                    finish();
                }else {
                    ActivityLauncher.startActivity(this, VerifyLoginActivity.class);
                }
                break;
            case R.id.QQLogin:
                showLoading("获取数据");
                umLogin.login(SHARE_MEDIA.QQ);
                break;
            case R.id.WXLogin:
                showLoading("获取数据中");
                umLogin.login(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.WBLogin:
                showLoading("获取数据");
                umLogin.login(SHARE_MEDIA.SINA);
                break;
            // titleBtn is the toolbar control button, labelled "注册" in initView and wired through
            // setControlButtonOnClickListener; it opens registration.
            case R.id.titleBtn:
                ActivityLauncher.startActivity(this,RegActivity2.class);
                break;
        }
    }

    /**
     * The first failed check wins and shows one toast. An empty phone and an invalid phone give
     * the same message, and the password is checked only when the phone is valid.
     */
    private boolean checkEdit(){
        boolean check=true;
        if(TextUtils.isEmpty(edLoginPhone.getText().toString())){
            ToastUtils.showShortResource(this, R.string.tip_phone_check);
            check=false;
        }else if(!PhoneUtils.isValidPhone(edLoginPhone.getText().toString())){
            ToastUtils.showShortResource(this, R.string.tip_phone_check);
            check=false;
        }else if(!PhoneUtils.isValidPassword(edLoginpwd.getText().toString())){
            ToastUtils.showShortResource(this, R.string.tip_password_check);
            check=false;
        }
        return check;
    }

    private void initUMLogin() {
        SocialLogin.LoginCallback loginListener = new SocialLogin.LoginCallback() {
            @Override
            public void onLogin(TLoginInfo info) {
                // Only a result with a non-null uid goes on to registration; a null or uid-less
                // result does nothing here.
                if (info != null && info.getUid()!=null)
                    queryReg(info);
            }
        };
        umLogin = new SocialLogin(this, loginListener);
    }

    /**
     * Called on the main thread with a phone in element 0 and a password in element 1; the fields
     * are filled and login starts at once, without checkEdit.
     */
    public void onEventMainThread(String[] phoneAndPassword) {
        edLoginPhone.setText(phoneAndPassword[0]);
        edLoginpwd.setText(phoneAndPassword[1]);
        queryLogin(phoneAndPassword[0], phoneAndPassword[1]);
    }

    /**
     * Any posted UserInfo closes this screen, including the one queryLogin posts itself.
     */
    public void onEventMainThread(UserInfo user) {
        finish();
    }

    private void queryLogin(final String userName, String password) {
        // The server gets only the MD5 hash, and the same hash is stored on the UserInfo; the
        // device's client id from getSp().getCid() is sent along.
        final String hashed = Md5Utils.md5(password);
        showLoading("正在登陆...");
        request.login(userName, getSp().getCid(), hashed, new ApiResponseHandler(
                this) {

            @Override
            public void onResult(BaseBean baseBean, String reason) {
                super.onResult(baseBean, reason);
                ToastUtils.showShort(LoginActivity.this, reason);
                if (baseBean.getState() == 200) {
                    UserInfo myuser = new UserInfoParser().parse(baseBean
                            .getResultStr());
                    myuser.setPassword(hashed);
                    // Posting the user lets other subscribers pick up the signed-in account before
                    // this screen closes.
                    EventBus.getDefault().post(myuser);
                    finish();
                }
            }
        });
    }

    // registers the third-party account, then logs in with its uid and an empty password
    private void queryReg(TLoginInfo info) {
        // The uid doubles as the login user name; register gets an empty password and nulls for
        // the fields a social account lacks.
        final String uid = info.getUid();
        String deviceId = PhoneUtils.getDeviceId(this);
        String nickname = info.getScreen_name();
        int userType = info.getType();
        String img = info.getProfile_image_url();
        showLoading("数据读取中...");
        request.register(uid, "", null, img, null, deviceId, userType, nickname,new ApiResponseHandler(this) {
            @Override
            public void onResult(BaseBean baseBean,
                                 String reason) {
                super.onResult(baseBean, reason);
                // Runs whatever state register returns; the empty password is still MD5-hashed
                // inside queryLogin.
                queryLogin(uid,"");
            }
        });
    }
}

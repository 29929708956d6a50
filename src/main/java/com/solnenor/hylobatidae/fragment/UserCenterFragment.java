/*
 * Runs the drawer's user center: it shows a cached profile from AppPreferences, re-checks the
 * stored credentials against the login API on start, and lets the user open settings rows, log in,
 * edit the profile or log out. initView finds the views and builds the list, initData fills them,
 * and checkLogin then keeps them in step on every resume, after a logout, after a login reply and
 * after a UserInfo event arrives on EventBus. Writes go through sp while checkLogin reads cbySp,
 * so the screen follows a write only if both helpers read the same stored data.
 */
package com.solnenor.hylobatidae.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.solnenor.hylobatidae.R;
import com.solnenor.hylobatidae.adapter.UserCenterAdapter;
import com.solnenor.hylobatidae.app.MApplication;
import com.solnenor.hylobatidae.aty.LoginActivity;
import com.solnenor.hylobatidae.aty.MainActivity;
import com.solnenor.hylobatidae.aty.UserDataActivity;
import com.solnenor.hylobatidae.aty.base.BaseActivity;
import com.solnenor.hylobatidae.social.ShareHelper;
import com.solnenor.hylobatidae.bean.entity.BaseBean;
import com.solnenor.hylobatidae.bean.entity.UserCenter;
import com.solnenor.hylobatidae.bean.entity.UserInfo;
import com.solnenor.hylobatidae.bean.parser.UserInfoParser;
import com.solnenor.hylobatidae.dialog.ContentDialog;
import com.solnenor.hylobatidae.dialog.DialogButtonListener;
import com.solnenor.hylobatidae.fragment.base.BaseFragment;
import com.solnenor.hylobatidae.utils.ImageUtils;
import com.solnenor.hylobatidae.utils.ToastUtils;
import com.solnenor.hylobatidae.utils.http.ApiResponseHandler;
import com.solnenor.hylobatidae.utils.json.AppPreferences;
import com.solnenor.hylobatidae.utils.json.SettingsLoader;
import com.solnenor.hylobatidae.utils.navigation.ActivityLauncher;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;

import de.greenrobot.event.EventBus;

/**
 * 个人中心页面，显示在主页的抽屉中，提供登录入口、个人信息显示和登出功能
 */
public class UserCenterFragment extends BaseFragment implements View.OnClickListener,AdapterView.OnItemClickListener {
    /**
     * Both helpers are built the same way in initData; sp serves the writes, the start-up login
     * state and the row click check, while cbySp is read only by checkLogin.
     */
    private AppPreferences sp, cbySp;
    private MApplication mApplication;

    /**
     * Child 1 is shown whenever the user is treated as logged out; child 0 is set only when a
     * UserInfo event arrives.
     */
    private ViewFlipper VFLoginSwitch;//0 - login, 1 - logout
    private View TVLogoff, layout_no_login;
    private TextView TVNickName, TVPhone;
    private ImageView IVAvatar;
    private View MyAccount;

    private ListView lv_user_center;
    private UserCenterAdapter adapter;

    @Override
    protected void init() {
        // Registered in init and unregistered in onDestroy, so UserInfo events posted while the
        // fragment exists reach onEventMainThread.
        EventBus.getDefault().register(this);
        setContentView(R.layout.fragment_user_center);
    }

    @Override
    public void initView() {
        lv_user_center = (ListView) rootView.findViewById(R.id.lv_user_center);
        lv_user_center.setOnItemClickListener(this);
        adapter = new UserCenterAdapter(getActivity());
        // The rows come from SettingsLoader; the first row's extra text is later overwritten with
        // the balance through setFirstItemData.
        adapter.addItems(SettingsLoader.loadUserCenterItems());
        lv_user_center.setAdapter(adapter);
        IVAvatar = (ImageView) rootView.findViewById(R.id.IVAvatar);
        TVNickName = (TextView) rootView.findViewById(R.id.TVNickName);
        layout_no_login = rootView.findViewById(R.id.layout_no_login);
        TVPhone = (TextView) rootView.findViewById(R.id.TVPhone);
        MyAccount = rootView.findViewById(R.id.MyAccount);
        VFLoginSwitch = (ViewFlipper) rootView.findViewById(R.id.VFLoginSwitch);
    }

    @Override
    public void initData() {
        sp = new AppPreferences(getActivity());
        mApplication = (MApplication) getActivity().getApplication();
        cbySp = new AppPreferences(getActivity());
        // With a stored login, the cached profile is shown at once and then re-validated with the
        // saved username and password; a rejected or failed request ends in loginErrorLogOut.
        if (sp.isLoggedIn()) {
            UserInfo myInfo = sp.getUserInfo();
            initUserInfo(myInfo);
            queryLogin(myInfo.getUsername(), sp.getPassword());
        } else {
            VFLoginSwitch.setDisplayedChild(1);
        }
        // initControl must run before checkLogin, because TVLogoff is only looked up there and
        // checkLogin sets its visibility.
        initControl();
        initUMengShare();
        checkLogin();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the stored login state each time the fragment comes back, so changes saved
        // while another screen was on top show here.
        checkLogin();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    //初始化友盟第三方登录
    private void initUMengShare() {
        // 添加QQ支持
        UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(getActivity(), "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        qqSsoHandler.addToSocialSDK();
        // 添加QZone平台
        QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(getActivity(), "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        qZoneSsoHandler.addToSocialSDK();
        // 添加微信平台
        UMWXHandler wxHandler = new UMWXHandler(getActivity(), "YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET");
        wxHandler.addToSocialSDK();
        // 支持微信朋友圈
        UMWXHandler wxCircleHandler = new UMWXHandler(getActivity(), "YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET");
        wxCircleHandler.setToCircle(true);
        wxCircleHandler.addToSocialSDK();
    }


    private void initControl() {
        rootView.findViewById(R.id.MyAccount).setOnClickListener(this);
        rootView.findViewById(R.id.tv_user_back).setOnClickListener(this);
        TVLogoff = rootView.findViewById(R.id.logOut);
        TVLogoff.setOnClickListener(this);
        layout_no_login.setOnClickListener(this);
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.MyAccount://修改个人信息
                ActivityLauncher.startActivity(getActivity(), UserDataActivity.class);
                break;
            case R.id.tv_user_back://返回按钮收起抽屉
                ((MainActivity) getActivity()).closeDrawer();
                break;
            case R.id.layout_no_login://跳转到登录页面
                ActivityLauncher.startActivity(getActivity(), LoginActivity.class);
                break;
            case R.id.logOut:
                // Logout runs only from the dialog's right button; the left button's handler does
                // nothing.
                ContentDialog dialog = new ContentDialog(getActivity());
                dialog.setTitle(R.string.tip);
                dialog.setContentTextRes(R.string.logout_tip);
                dialog.setListener(new DialogButtonListener() {
                    @Override
                    public void onButtonLeftClick() {

                    }

                    @Override
                    public void onButtonRightClick() {
                        logOut();
                        // checkLogin then hides the logout and account entries and shows the login
                        // prompt, provided cbySp sees the flag cleared by logOut.
                        checkLogin();//刷新登录状态的显示
                    }
                });
                dialog.show();
                break;
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Every row except position 6 needs a stored uuid, and without one the user is sent to
        // login instead; of the checked rows, the last one shares the app rather than opening an
        // activity. Example: with 8 rows, position 7 shares, while position 6 opens its activity
        // even when logged out.
        if (position != 6) {
            if (TextUtils.isEmpty(sp.getUserInfo().getUuid())) {
                ToastUtils.showLong(getActivity(), "请先登陆");
                ActivityLauncher.startActivity(getActivity(), LoginActivity.class);
                return;
            }
            if (position == adapter.getItems().size() - 1) {
                ShareHelper.share(getActivity());
                return;
            }
        }
        try {
            // The row's activity name must be a fully qualified class name; for an unknown name
            // the exception is only printed and nothing opens.
            ActivityLauncher.startActivity(getActivity(), Class.forName(((UserCenter) adapter.getItems().get(position)).getActivityName()));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the header; usertype 0 keeps the phone line visible and any other value hides it. The
     * avatar is loaded only for a non-empty URL, otherwise the image already shown stays.
     */
    private void initUserInfo(UserInfo info) {
        TVNickName.setText(info.getNickname());
        TVPhone.setText(info.getUsername());
        //是否显示手机号
        if (info.getUsertype() != 0) {
            TVPhone.setVisibility(View.GONE);
        } else {
            TVPhone.setVisibility(View.VISIBLE);
        }
        adapter.setFirstItemData(info.getBalanceText());
        if (!TextUtils.isEmpty(info.getHeadImg())) {
            ImageUtils.loadAvatar(info.getHeadImg(), IVAvatar);
        }
    }

    /**
     * Clears both the login flag and the stored profile, then resets the header to the launcher
     * icon and empty texts and flips to child 1.
     */
    private void logOut() {
        sp.setLogin(false);
        sp.clearUserInfo();
        IVAvatar.setImageResource(R.drawable.ic_launcher);
        TVNickName.setText("");
        TVPhone.setText("");
        adapter.setFirstItemData("");
        VFLoginSwitch.setDisplayedChild(1);
        ToastUtils.showShortResource(getActivity(), R.string.logout_success);
    }


    /**
     * Unlike logOut, only the login flag is cleared and the stored profile stays saved; the same
     * success toast is shown and checkLogin refreshes the entries.
     */
    private void loginErrorLogOut() {
        sp.setLogin(false);
        IVAvatar.setImageResource(R.drawable.ic_launcher);
        TVNickName.setText("");
        TVPhone.setText("");
        adapter.setFirstItemData("");
        VFLoginSwitch.setDisplayedChild(1);
        ToastUtils.showShortResource(getActivity(), R.string.logout_success);
        checkLogin();
    }

    /**
     * Uses the cid from preferences; on state 200 the parsed profile gets the password passed in
     * copied onto it before it is saved and the view refreshed.
     */
    private void queryLogin(String phone, final String password) {
        mApplication.getApiService().login(phone, sp.getCid(), password, new ApiResponseHandler((BaseActivity) getActivity()) {
            @Override
            public void onResult(BaseBean result, String msg) {
                super.onResult(result, msg);
                // Any other state shows the server message and falls back to loginErrorLogOut; a
                // network failure does the same without a message.
                if (result.getState() == 200) {
                    UserInfo info = new UserInfoParser().parse(result.getResultStr());
                    info.setPassword(password);
                    sp.saveUserInfo(info);
                    checkLogin();
                } else {
                    ToastUtils.showShort(getActivity(), msg);
                    loginErrorLogOut();
                }
            }

            @Override
            public void onRequestFailed() {
                super.onRequestFailed();
                loginErrorLogOut();
            }
        });
    }

    //检查用户登录信息
    private void checkLogin() {
        //如果未登录
        if (!cbySp.isLoggedIn()) {
            adapter.setFirstItemData("");//为余额赋值空
            TVLogoff.setVisibility(View.GONE);
            MyAccount.setVisibility(View.GONE);
            layout_no_login.setVisibility(View.VISIBLE);
        }
        //如果已登陆
        else {
            TVLogoff.setVisibility(View.VISIBLE);//登出按钮可见
            MyAccount.setVisibility(View.VISIBLE);//修改个人信息入口可见
            layout_no_login.setVisibility(View.GONE);//请登录按钮隐藏
            adapter.setFirstItemData(cbySp.getUserInfo().getBalanceText());
            initUserInfo(cbySp.getUserInfo());
        }

    }

    //订阅方法，当接收到事件的时候，会调用该方法
    public void onEventMainThread(UserInfo myInfo) {
        // A null event is ignored; otherwise the profile, its password and the login flag are
        // stored, the switch moves to child 0 and the header is filled before checkLogin.
        if (myInfo != null) {
            sp.setLogin(true);
            sp.saveUserInfo(myInfo);
            sp.savePassword(myInfo.getPassword());
            VFLoginSwitch.setDisplayedChild(0);
            initUserInfo(myInfo);
            checkLogin();
        }

    }
}

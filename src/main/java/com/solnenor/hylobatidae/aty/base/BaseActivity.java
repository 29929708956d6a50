/*
 * Common base for the app's activities. Each instance is registered in the activity list held by
 * MApplication, and the swipe-back preference is applied. Page start, page end and session time
 * are reported to MobclickAgent, and the class owns a loading dialog. The list is added to in
 * onCreate and removed from in finish and in onDestroy, which is what isActivityAlive and appExit
 * walk. appExit finishes every listed activity and sets a flag that makes onDestroy kill the
 * process. Subclasses supply initView and initControl, and addFragmentStack switches fragments
 * inside R.id.frameLayout.
 */
package com.solnenor.hylobatidae.aty.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.inputmethod.InputMethodManager;

import com.solnenor.hylobatidae.R;
import com.solnenor.hylobatidae.api.HttpApi;
import com.solnenor.hylobatidae.app.MApplication;
import com.solnenor.hylobatidae.dialog.LoadingDialog;
import com.solnenor.hylobatidae.utils.LogUtils;
import com.solnenor.hylobatidae.utils.json.AppPreferences;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

public abstract class BaseActivity extends SwipeBackActivity {

    private LoadingDialog loadingDialog;


    public ArrayList<Activity> getAtys() {
        return ((MApplication) getApplication()).getActivities();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog is created here so that showLoading and hideLoading have something to act on
        // once the activity exists.
        loadingDialog = new LoadingDialog(this);
        getAtys().add(this); // 加入集合
        // getSp creates AppPreferences lazily on its first call, so reading the gesture preference
        // here is enough to initialise it.
        if (getSp().isGestureEnabled()) {
            setSwipeBackEnable(true);
        } else {
            setSwipeBackEnable(false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The class's simple name serves as the page name, matching the name onPause passes to
        // onPageEnd.
        MobclickAgent.onPageStart(getClass().getSimpleName()); // 统计页面
        MobclickAgent.onResume(this); // 统计时长
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }

    /**
     * Created once per activity and cached in the protected field sp, which subclasses share.
     */
    public AppPreferences getSp() {
        if (sp == null) {
            sp = new AppPreferences(this);
        }
        return sp;
    }

    protected void onDestroy() {
        super.onDestroy();
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // If finish already removed this activity, ArrayList.remove finds nothing and the list is
        // left unchanged.
        getAtys().remove(this); // 销毁（如旋转）而未finish时也移出集合
        // isExit is set only on the instance whose appExit ran, so only that instance's onDestroy
        // kills the process, after its dialog and list cleanup.
        if (isExit) {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    @Override
    public void finish() {
        super.finish();
        getAtys().remove(this);
    }

    /**
     * Matches by simple class name and returns on the first match, so classes with the same simple
     * name in different packages count as the same.
     */
    public boolean isActivityAlive(Class atyClass) {
        for (Activity activity : getAtys()) {
            LogUtils.log("bk", activity.getClass().getSimpleName() + "|||" + atyClass.getSimpleName());
            if (activity.getClass().getSimpleName().equals(atyClass.getSimpleName())) {
                return true;
            }
        }
        return false;
    }

    private boolean isExit = false;

    public void appExit() {
        // finish() removes the activity from the list, so a copy is walked
        for (Activity activity : new ArrayList<>(getAtys())) {
            if (activity != null) {
                activity.finish();
            }
        }
        isExit = true;
    }

    /**
     * 显示加载动画
     */
    public void showLoading(String msg) {
        if (loadingDialog != null && loadingDialog.getWindow() != null) {
            loadingDialog.showMessage(msg);
        }
    }

    /**
     * 加载dialog是否在显示
     */
    public boolean isShowLoading() {
        // Reports false when no dialog was created.
        return loadingDialog == null ? false : loadingDialog.isShowing();
    }

    /**
     * 隐藏loading
     */
    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 切换软键盘显示状态
     */
    public void startOrColseKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    protected FragmentManager fm;
    private Fragment mContent;

    /**
     * 向FrageManager 中添加Frgment 切换
     */
    protected void addFragmentStack(Fragment startFragment) {
        if (fm == null) {
            fm = getSupportFragmentManager();
        }

        // On the first call a blank Fragment acts as the current one, so the hide call below has
        // an argument.
        if (mContent == null)
            mContent = new Fragment();
        FragmentTransaction ft = fm.beginTransaction();
        // Passing the fragment that is already current commits an empty transaction and changes
        // nothing.
        if (mContent != startFragment) {
            // A fragment is added to frameLayout the first time it is shown and afterwards only
            // shown again, so it keeps its views while hidden.
            if (!startFragment.isAdded()) { // 先判断是否被add过
                ft.hide(mContent).add(R.id.frameLayout, startFragment);
            } else {
                ft.hide(mContent).show(startFragment); // 隐藏当前的fragment，显示下一个
            }
            mContent = startFragment;
        }
        ft.commit();
    }

    /**
     * 初始化View
     */
    public abstract void initView();

    /**
     * 加载控件和处理事件
     */
    public abstract void initControl();

    /**
     * 获取网络的Http 对象
     */
    public HttpApi getHttpRequest() {
        return ((MApplication) getApplication()).getApiService();
    }

    protected AppPreferences sp;
}

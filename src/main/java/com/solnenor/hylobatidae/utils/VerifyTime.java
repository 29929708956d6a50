/*
 * Asks the server, through HttpApi.sendVerifyCode, to text a verification code, keeps the code it
 * returns in verifyCode and checks user input against that copy. A request cancels any running
 * countdown, clears the old code and reports onGetVerifyCode. The response handler then either
 * stores the code and starts a 60-second countdown, or reports failure. verifyCode is shared by
 * the handler, checkVerifyCode and the timer's onFinish. Callers should call stop when the screen
 * goes away so the timer stops calling back.
 */
package com.solnenor.hylobatidae.utils;

import android.os.CountDownTimer;

import com.solnenor.hylobatidae.api.HttpApi;
import com.solnenor.hylobatidae.aty.base.BaseActivity;
import com.solnenor.hylobatidae.bean.entity.BaseBean;
import com.solnenor.hylobatidae.bean.entity.Verify;
import com.solnenor.hylobatidae.utils.http.ApiResponseHandler;
import com.solnenor.hylobatidae.utils.json.GsonHelper;

/**
 * 获取短信验证码并倒计时60秒，在本地校验用户输入的验证码。
 * The code the server returned stays valid until the countdown ends or a new code is requested.
 */
public class VerifyTime {
    // 倒计时总时长与间隔（毫秒）
    private static final long WAIT_MILLIS = 60 * 1000;
    private static final long TICK_MILLIS = 1000;

    private VerifyCallback callback;
    private CountDownTimer timer;
    private String verifyCode;

    public VerifyTime(VerifyCallback callback) {
        this.callback = callback;
    }

    /**
     * 请求验证码
     *
     * @param phone 手机号
     * @param type  1 注册（手机号须未注册），2 找回密码（手机号须已注册）
     */
    public void requestVerifyCode(String phone, int type, HttpApi api, final BaseActivity activity) {
        // The cancel must come first: otherwise the old timer's onFinish could later null out the
        // code this request is about to receive.
        stop();
        verifyCode = null;
        callback.onGetVerifyCode();
        api.sendVerifyCode(phone, type, new ApiResponseHandler(activity) {
            @Override
            public void onResult(BaseBean baseBean, String msg) {
                super.onResult(baseBean, msg);
                // 200 is the only state treated as success; any other state toasts the server's
                // message.
                if (baseBean.getState() == 200) {
                    Verify verify = GsonHelper.fromJson(baseBean.getResultStr(), Verify.class);
                    // If the result doesn't parse, verifyCode stays null, so every check fails
                    // even though onGetSuccess is still reported.
                    verifyCode = verify == null ? null : verify.getVerifyCode();
                    callback.onGetSuccess();
                    startCountdown();
                } else {
                    ToastUtils.showShort(activity, msg);
                    callback.onGetFailure();
                }
            }

            @Override
            public void onRequestFailed() {
                super.onRequestFailed();
                callback.onGetFailure();
            }
        });
    }

    /**
     * 校验验证码：与服务器返回的验证码一致才算通过
     */
    public boolean checkVerifyCode(String code) {
        // A null stored code, meaning none arrived or it timed out, never matches; a null input
        // never matches either.
        if (verifyCode != null && verifyCode.equals(code)) {
            callback.onCheckVerifySuccess();
            return true;
        }
        callback.onCheckVerifyFailure();
        return false;
    }

    /**
     * 停止倒计时（例如界面销毁时）
     */
    public void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Runs on the main looper: onWaitInput gets the whole seconds left on every tick, then
     * onWaitTimeOut once, after which the code no longer passes the check.
     */
    private void startCountdown() {
        timer = new CountDownTimer(WAIT_MILLIS, TICK_MILLIS) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division floors the remainder, so 59,999 ms left reports 59.
                callback.onWaitInput((int) (millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                // Clearing timer here makes a later stop() a no-op instead of cancelling a
                // finished timer.
                timer = null;
                verifyCode = null;
                callback.onWaitTimeOut();
            }
        };
        timer.start();
    }

    public interface VerifyCallback {
        // 开始请求验证码
        void onGetVerifyCode();

        // 验证码已发送
        void onGetSuccess();

        // 验证码发送失败
        void onGetFailure();

        void onCheckVerifySuccess();

        void onCheckVerifyFailure();

        // 倒计时中，剩余秒数
        void onWaitInput(int secondsLeft);

        // 倒计时结束
        void onWaitTimeOut();
    }
}

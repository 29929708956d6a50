/*
 * Sends an SMS verification code and runs the resend countdown. sendCode shows a loading message
 * and posts the request through an ApiResponseHandler. Only a response whose state is 200 starts a
 * 60-second timer that ticks each second. The inner timer writes the shared finished flag that
 * isCountdownFinished reports. Network failures reach neither SendCodeCallback method, because the
 * handler then only shows a toast and restores the view.
 */
package com.solnenor.hylobatidae.utils.http;

import android.content.Context;
import android.os.CountDownTimer;

import com.solnenor.hylobatidae.aty.base.BaseActivity;
import com.solnenor.hylobatidae.bean.entity.BaseBean;
import com.solnenor.hylobatidae.utils.ToastUtils;

public class SmsVerifier {
    private CodeCountdownTimer timer;
    /**
     * True before any countdown and after the timer finishes; each tick sets it false.
     */
    private boolean finished = true;

    public static SmsVerifier newInstance() {
        return new SmsVerifier();
    }

    public void sendCode(final BaseActivity activity, String phone, final SendCodeCallback callback, final CountdownListener countdownListener) {
        activity.showLoading("正在发送验证码");
        activity.getHttpRequest().sendVerifyCode(phone, 0, new ApiResponseHandler(activity) {

            @Override
            public void onResult(BaseBean baseBean, String msg) {
                super.onResult(baseBean, msg);
                // Any state other than 200 goes to onFailure without starting the countdown; a
                // null callback is simply not told.
                if (baseBean.getState() == 200) {
                    startCountdown(countdownListener);
                    if (callback != null) {
                        callback.onSuccess(baseBean, msg);
                    }
                } else {
                    if (callback != null) {
                        callback.onFailure(baseBean, msg);
                    }
                }
            }
        });
    }

    /**
     * 校验手机号：不能为空，需为以1开头的11位号码
     */
    public boolean validatePhone(Context context, String phone, String code) {
        if (phone.length() == 0) {
            ToastUtils.showShort(context, "手机号码不能为空");
        } else if (phone.length() != 11 || !phone.startsWith("1")) {
            ToastUtils.showShort(context, "请输入正确的手机号码");
        } else
            return true;
        return false;
    }

    public void startCountdown(CountdownListener countdownListener) {
        // 60000 ms in total with a tick every 1000 ms; each call builds a new timer and replaces
        // the field.
        timer = new CodeCountdownTimer(60 * 1000, 1 * 1000);
        timer.setListener(countdownListener);
        timer.start();
    }

    public boolean isCountdownFinished() {
        return finished;
    }

    public interface SendCodeCallback {
        void onSuccess(BaseBean baseBean, String msg);

        void onFailure(BaseBean baseBean, String msg);
    }

    public interface CountdownListener {
        void onTick(long millisUntilFinished);

        void onFinished();
    }

    /**
     * Non-static so its callbacks can write the outer finished flag; the listener may stay null,
     * in which case ticks only update the flag.
     */
    public class CodeCountdownTimer extends CountDownTimer {
        private CountdownListener listener;

        public void setListener(CountdownListener listener) {
            this.listener = listener;
        }

        public CodeCountdownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            finished = true;
            if (listener != null) {
                listener.onFinished();
            }

        }

        @Override
        public void onTick(long millisUntilFinished) {
            finished = false;
            if (listener != null) {
                listener.onTick(millisUntilFinished);
            }
        }
    }
}

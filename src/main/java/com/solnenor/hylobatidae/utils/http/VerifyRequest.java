/*
 * Requests an SMS verification code and, when the server answers with state 200, starts a
 * 60-second countdown that reports each tick to a listener. isSendCode is true before any
 * countdown, false from the first tick and true again once the countdown finishes.
 */
package com.solnenor.hylobatidae.utils.http;

import android.content.Context;
import android.os.CountDownTimer;

import com.solnenor.hylobatidae.aty.base.BaseActivity;
import com.solnenor.hylobatidae.bean.entity.BaseBean;
import com.solnenor.hylobatidae.utils.T;

public class VerifyRequest {

    private boolean isSendCode;
    private TimeCount timeCount;

    /**
     * Returns a fresh object on every call, so countdown state is not shared between callers.
     */
    public static VerifyRequest getInstance() {
        return new VerifyRequest();
    }

    public VerifyRequest() {
        isSendCode = true;
    }

    public void requestGetCode(final BaseActivity context, String phone, final VerifyRequestListener listener, final TimerListener timerListener) {
        context.showLoading("正在发送验证码");
        // Only success is handled here. Network and parse failures go to the base handler's toasts
        // and never reach the listener.
        context.getHttpRequest().sms_verify(phone, 0, new SimpleJsonHttpResponseHandler(context) {
            @Override
            public void onSuccess(BaseBean bean, String msg) {
                super.onSuccess(bean, msg);
                switch (bean.getState()) {
                    case 200:
                        start(timerListener);
                        if (null != listener) listener.onSuccess(bean, msg);
                        break;
                    // Any state other than 200 goes to onFailure with the server's message or the
                    // fallback text.
                    default:
                        if (null != listener) listener.onFailure(bean, msg);
                        break;
                }
            }
        });
    }

    public interface VerifyRequestListener {
        void onSuccess(BaseBean bean, String msg);

        void onFailure(BaseBean bean, String msg);
    }

    /**
     * Checks only the length and the first character. For example, "13800000000" passes, while
     * "23800000000" and "138000" fail. phone must be non-null.
     */
    public boolean isCheckPhone(Context context, String phone, String code) {
        boolean isPass = false;
        if (phone.length() == 0) {
            T.showToastShort(context, "手机号码不能为空");
        } else if (phone.length() != 11 || !phone.startsWith("1")) {
            T.showToastShort(context, "请输入正确的手机号码");
        } else {
            isPass = true;
        }
        return isPass;
    }

    public void start(TimerListener listener) {
        // Each call replaces timeCount with a new timer of 60000 ms that ticks every 1000 ms.
        timeCount = new TimeCount(60000, 1000);// 构造CountDownTimer对象
        timeCount.setListener(listener);
        timeCount.start();
    }

    public boolean isSendCode() {
        return isSendCode;
    }

    public interface TimerListener {
        void onFinish();

        void onRefreshTime(long millisUntilFinished);
    }

    /**
     * An inner rather than static class, so its callbacks can write the outer isSendCode flag.
     */
    public class TimeCount extends CountDownTimer {
        private TimerListener listener;

        public void setListener(TimerListener listener) {
            this.listener = listener;
        }

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            isSendCode = true;
            if (null != listener) listener.onFinish();
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            isSendCode = false;
            if (null != listener) listener.onRefreshTime(millisUntilFinished);
        }
    }
}

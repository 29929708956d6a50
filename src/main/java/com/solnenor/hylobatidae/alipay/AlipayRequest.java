/*
 * Handles the order-creation response through the inner AlipayCallback and takes the signed order
 * text from its result. It then runs the Alipay SDK payment on a new thread and posts the SDK's
 * result string back to the main thread through the handler. There, resultStatus decides the
 * outcome: "9000" posts an AliPayInfo event, sets result code 200 and finishes the activity, and
 * any other status only shows a toast.
 */
package com.solnenor.hylobatidae.alipay;

import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;
import com.solnenor.hylobatidae.aty.base.BaseActivity;
import com.solnenor.hylobatidae.bean.entity.AliPayInfo;
import com.solnenor.hylobatidae.bean.entity.BaseBean;
import com.solnenor.hylobatidae.utils.ToastUtils;
import com.solnenor.hylobatidae.utils.http.ApiResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

import de.greenrobot.event.EventBus;

/**
 * 支付宝支付：服务端（/api/alipay/alipay）返回签名后的订单信息（result.payInfo），交给支付宝SDK支付。
 * 支付完成后发出AliPayInfo事件，并以结果码200关闭支付页面。
 */
public class AlipayRequest {

    /** 支付宝返回的resultStatus：支付成功 */
    private static final String STATUS_PAID = "9000";

    private final BaseActivity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public AlipayRequest(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * 创建支付宝订单的回调：result.payInfo为签名后的订单信息
     */
    public class AlipayCallback extends ApiResponseHandler {

        /**
         * Because this is a non-static inner class, it must be created from an existing instance,
         * as in request.new AlipayCallback().
         */
        public AlipayCallback() {
            super(activity);
        }

        @Override
        public void onResult(BaseBean baseBean, String msg) {
            super.onResult(baseBean, msg);
            if (baseBean.getState() == 200) {
                try {
                    // A result that is not a JSON object, such as an empty string, or one without
                    // payInfo throws JSONException and ends in the error toast.
                    pay(new JSONObject(baseBean.getResultStr()).getString("payInfo"));
                } catch (JSONException e) {
                    ToastUtils.showShort(activity, "支付订单信息有误");
                }
            } else {
                ToastUtils.showShort(activity, msg);
            }
        }
    }

    /**
     * PayTask.pay会阻塞，所以在子线程调用，结果回到主线程处理
     */
    private void pay(final String orderInfo) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String result = new PayTask(activity).pay(orderInfo);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onPayResult(result);
                    }
                });
            }
        }).start();
    }

    private void onPayResult(String result) {
        // Comparing from the constant keeps a null status, which means no resultStatus part was
        // found, on the unpaid branch without a NullPointerException.
        if (STATUS_PAID.equals(getResultStatus(result))) {
            ToastUtils.showShort(activity, "支付成功");
            EventBus.getDefault().post(new AliPayInfo());
            activity.setResult(200);
            activity.finish();
        } else {
            ToastUtils.showShort(activity, "支付未完成");
        }
    }

    /**
     * 取出结果串 "resultStatus={9000};memo={...};result={...}" 中的resultStatus，没有则返回null
     */
    private static String getResultStatus(String result) {
        // Example: "resultStatus={9000};memo={};result={}" splits into three parts. The first part
        // matches, and substring(14, 18) gives "9000".
        String prefix = "resultStatus={";
        for (String part : result.split(";")) {
            if (part.startsWith(prefix) && part.endsWith("}")) {
                return part.substring(prefix.length(), part.length() - 1);
            }
        }
        return null;
    }
}

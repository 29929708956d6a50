// Stand-in for the Alipay SDK's PayTask (billing). No Alipay app or server is reached: a payment
// answers "resultStatus={6001}" (cancelled, nothing paid). Only a test may switch it to answer
// "resultStatus={9000}" (paid) with setAnswerPaid(true); nothing in the app does.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    /** Status of a completed payment. */
    public static final String STATUS_PAID = "9000";
    /** Status of a payment the user left without paying. */
    public static final String STATUS_CANCELLED = "6001";

    private static volatile boolean answerPaid = false;

    /** For tests only: true makes every following payment answer paid; the default is false. */
    public static void setAnswerPaid(boolean paid) {
        answerPaid = paid;
    }

    public PayTask(Activity activity) {
        // no Alipay app to open from the activity
    }

    /**
     * Pays the signed order. Like the real call it may block, so it belongs on a worker thread.
     * Returns "resultStatus={code};memo={text};result={text}".
     */
    public String pay(String orderInfo) {
        if (answerPaid) {
            return "resultStatus={" + STATUS_PAID + "};memo={};result={" + orderInfo + "}";
        }
        return "resultStatus={" + STATUS_CANCELLED + "};memo={用户取消};result={}";
    }
}

/*
 * Confirmation dialog for cancelling an order. The left button only closes it. The right button
 * closes it, shows a loading message on the host activity and sends a cancel request with the
 * stored user id and order number. The server message is always shown as a toast, and the
 * CancelListener is told of the result only when its state is 200.
 */
package com.solnenor.hylobatidae.dialog;

import android.app.Activity;
import android.os.Bundle;

import com.solnenor.hylobatidae.R;
import com.solnenor.hylobatidae.app.MApplication;
import com.solnenor.hylobatidae.aty.base.BaseActivity;
import com.solnenor.hylobatidae.bean.entity.BaseBean;
import com.solnenor.hylobatidae.utils.ToastUtils;
import com.solnenor.hylobatidae.utils.http.ApiResponseHandler;

public class CancelOrderDialog extends GeneralDialog {

    private CancelListener listener;
    private String userUuid;
    private String orderNum;

    public CancelOrderDialog(Activity context, String userUuid, CancelListener l) {
        super(context);
        listener = l;
        this.userUuid = userUuid;


    }

    /**
     * Must be set before the right button is pressed, because the request reads this field at that
     * moment.
     */
    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout and buttons exist only after this call, and the button listener is set here,
        // so any listener set earlier through setListener is replaced.
        super.onCreate(savedInstanceState);
        setListener(new GeneralDialogListener() {
            @Override
            public void onLeftClick() {
                dismiss();
            }

            @Override
            public void onRightClick() {
                dismiss();
                // The dialog must be built with a BaseActivity, or this cast throws.
                BaseActivity ctx = (BaseActivity) activity;
                ctx.showLoading(activity.getString(R.string.loading_cancel_order));
                ((MApplication) activity.getApplication()).getApiService().cancelOrder(userUuid, orderNum, new ApiResponseHandler(ctx) {
                    @Override
                    public void onResult(BaseBean bean, String msg) {
                        super.onResult(bean, msg);
                        ToastUtils.showLong(activity, msg);
                        if (bean.getState() == 200) {
                            listener.onResult(bean);
                        }
                    }
                });
            }
        });

    }

    public interface CancelListener {
        void onResult(BaseBean bean);
    }
}

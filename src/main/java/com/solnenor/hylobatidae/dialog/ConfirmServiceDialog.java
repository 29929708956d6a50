/*
 * Runs the same flow as cancelling, but against confirmOrder. The left button only dismisses. The
 * right button dismisses, shows a loading message on the host BaseActivity and sends the stored
 * user id and order number. Every response message is shown as a toast, and the ConfirmListener is
 * called only when the state is 200.
 */
package com.solnenor.hylobatidae.dialog;

import android.app.Activity;
import android.os.Bundle;

import com.solnenor.hylobatidae.app.MApplication;
import com.solnenor.hylobatidae.aty.base.BaseActivity;
import com.solnenor.hylobatidae.bean.entity.BaseBean;
import com.solnenor.hylobatidae.utils.ToastUtils;
import com.solnenor.hylobatidae.utils.http.ApiResponseHandler;

/**
 * Asks the user to confirm a service and sends the request on the right button.
 */
public class ConfirmServiceDialog extends GeneralDialog {

    private ConfirmListener listener;
    private String userUuid;
    private String orderNum;

    public ConfirmServiceDialog(Activity context, String userUuid, ConfirmListener l) {
        super(context);
        listener = l;
        this.userUuid = userUuid;

    }


    /**
     * Read only when the right button is pressed, so it must be set before the user can confirm.
     */
    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Builds the layout and button views first; the listener set right after overrides any
        // listener given before the dialog was first shown.
        super.onCreate(savedInstanceState);
        setListener(new GeneralDialogListener() {
            @Override
            public void onLeftClick() {
                dismiss();
            }

            @Override
            public void onRightClick() {
                dismiss();
                // The cast requires the dialog to have been built with a BaseActivity.
                BaseActivity ctx = (BaseActivity) activity;
                ctx.showLoading("正在确认服务...");
                ((MApplication) activity.getApplication()).getApiService().confirmOrder(userUuid, orderNum, new ApiResponseHandler(ctx) {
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

    public interface ConfirmListener {
        void onResult(BaseBean bean);
    }
}

/*
 * Turns JSON responses into BaseBean results for a screen. Each outcome first hides the loading
 * state; failures show a toast chosen by error type, and successes go to the bean-level onSuccess
 * hook with a message. Subclasses override onSuccess(BaseBean, String), onFailure() or the
 * three-argument onProgress instead of the library callbacks.
 */
package com.solnenor.hylobatidae.utils.http;

import android.text.TextUtils;

import com.solnenor.hylobatidae.R;
import com.solnenor.hylobatidae.aty.base.BaseActivity;
import com.solnenor.hylobatidae.aty.base.ToolBarActivity;
import com.solnenor.hylobatidae.bean.entity.BaseBean;
import com.solnenor.hylobatidae.utils.L;
import com.solnenor.hylobatidae.utils.T;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.net.SocketTimeoutException;

import org.apache.http.Header;
import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

/**
 * 使用的JSON+基类AsyncHttpResponseHandler
 *
 */
public class SimpleJsonHttpResponseHandler extends JsonHttpResponseHandler {
    private BaseActivity context;
    private ToolBarActivity activity;

    /**
     * A ToolBarActivity is also stored as the BaseActivity context, so both hide steps run for it.
     */
    public SimpleJsonHttpResponseHandler(ToolBarActivity activity) {
        super();
        this.activity = activity;
        this.context = activity;
    }

    public SimpleJsonHttpResponseHandler(BaseActivity context) {
        super();
        this.context = context;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        hideActivityLoading();
        BaseBean bean = new BaseBean(response);
        // When the response carries no message, the query-error string is passed instead.
        onSuccess(bean, TextUtils.isEmpty(bean.getMsg()) ? context.getString(R.string.query_error) : bean.getMsg());
    }

    private void hideActivityLoading() {
        //如果是ToolBarActivity 就隐藏加载效果
        if (null != activity) activity.showContentView();
        if (null != context) context.hideLoading();
    }

    /**
     * The context is preferred. The activity branch runs only if the context is null, which
     * neither constructor produces unless null is passed in.
     */
    private void toast(int id) {
        if (null != context) {
            T.showToastShort(context, context.getString(id));
            return;
        }
        if (null != activity) {
            T.showToastShort(activity, activity.getString(id));
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);
        hideActivityLoading();
        // Connect and read timeouts get the timeout toast; any other error with a JSON body gets
        // the generic query error.
        if (throwable instanceof SocketTimeoutException || throwable instanceof ConnectTimeoutException) {
            toast(R.string.query_timeout);
        } else {
            toast(R.string.query_error);
        }
        onFailure();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        super.onFailure(statusCode, headers, responseString, throwable);
        hideActivityLoading();
        toast(R.string.server_error);
        onFailure();
    }

    @Override
    public void onProgress(int bytesWritten, int totalSize) {
        super.onProgress(bytesWritten, totalSize);
        // For example, 512 of 2048 bytes gives 25.0. A totalSize of 0 yields Infinity, or NaN when
        // bytesWritten is also 0, because float division does not throw.
        float progress = (bytesWritten / ((float) totalSize)) * 100f;
        L.v("bk", "-----" + bytesWritten + "----" + totalSize + "--->" + progress + "%");
        onProgress(bytesWritten, totalSize, progress);
    }

    /**
     * Loading is already hidden before this hook runs, so overrides that skip super still leave it
     * hidden.
     */
    public void onSuccess(BaseBean bean, String msg) {
        hideActivityLoading();
    }

    public void onFailure() {
        hideActivityLoading();
    }

    public void onProgress(int bytesWritten, int totalSize, float progress) {
    }
}

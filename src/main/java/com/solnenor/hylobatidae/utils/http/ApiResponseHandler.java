/*
 * Turns AsyncHttpClient JSON callbacks into app-level results for a screen. On every success or
 * failure it first restores the screen through restoreView. On success it wraps the JSON in a
 * BaseBean and passes it to onResult with a message. On failure it shows a toast and calls
 * onRequestFailed. Subclasses override onResult, onRequestFailed and onProgressUpdate; their
 * default bodies call restoreView again, so it runs twice when a subclass calls super.
 */
package com.solnenor.hylobatidae.utils.http;

import android.text.TextUtils;

import com.solnenor.hylobatidae.R;
import com.solnenor.hylobatidae.aty.base.BaseActivity;
import com.solnenor.hylobatidae.aty.base.ToolBarActivity;
import com.solnenor.hylobatidae.bean.entity.BaseBean;
import com.solnenor.hylobatidae.utils.LogUtils;
import com.solnenor.hylobatidae.utils.ToastUtils;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.net.SocketTimeoutException;

import org.apache.http.Header;
import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

/**
 * AsyncHttpClient实现的请求的Callback
 */
public class ApiResponseHandler extends JsonHttpResponseHandler {
    private BaseActivity activity;
    /**
     * Set only by the ToolBarActivity constructor, which also stores the same screen in activity,
     * so both fields then refer to one object.
     */
    private ToolBarActivity toolbarActivity;

    public ApiResponseHandler(ToolBarActivity activity) {
        this.toolbarActivity = activity;
        this.activity = activity;
    }

    public ApiResponseHandler(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);

        restoreView();

        BaseBean baseBean = new BaseBean(response);
        // A null or empty server message is replaced by the query_error string, so onResult always
        // receives some text to show.
        onResult(baseBean, TextUtils.isEmpty(baseBean.getMsg()) ? activity.getString(R.string.query_error) : baseBean.getMsg());
    }

    /**
     * Hides the loading indicator and, for toolbar screens, switches back to the content view; a
     * repeated call just repeats these steps.
     */
    private void restoreView() {
        if (toolbarActivity != null) {
            toolbarActivity.showContentView();
        }
        if (activity != null) {
            activity.hideLoading();
        }

    }

    /**
     * Prefers activity; the toolbarActivity branch is reached only when activity is null, which
     * both constructors leave it only if passed null.
     */
    private void showErrorToast(int errorStringId) {
        if (activity != null)
            ToastUtils.showShort(activity, activity.getString(errorStringId));
        else if (toolbarActivity != null)
            ToastUtils.showShort(toolbarActivity, toolbarActivity.getString(errorStringId));
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable x, JSONObject errorResponse) {
        super.onFailure(statusCode, headers, x, errorResponse);
        restoreView();
        // Both connect and socket timeouts get the timeout text; any other throwable gets the
        // generic query error.
        if (x instanceof SocketTimeoutException || x instanceof ConnectTimeoutException) {
            showErrorToast(R.string.query_timeout);
        } else
            showErrorToast(R.string.query_error);
        onRequestFailed();
    }

    /**
     * This variant receives the body as a plain string rather than JSON, so the toast names a
     * server error instead.
     */
    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        super.onFailure(statusCode, headers, responseString, throwable);
        restoreView();
        showErrorToast(R.string.server_error);
        onRequestFailed();
    }

    @Override
    public void onProgress(int bytesWritten, int totalSize) {
        super.onProgress(bytesWritten, totalSize);
        // Example: 512 of 2048 bytes gives 25.0; a totalSize of 0 or below gives -1.
        float progress = totalSize > 0 ? (float) bytesWritten / totalSize * 100 : -1; // 总大小未知时为-1
        LogUtils.log("bk", "-----" + bytesWritten + "----" + totalSize + "--->" + progress + "%");
        onProgressUpdate(bytesWritten, totalSize, progress);
    }

    /**
     * 请求成功，处理数据
     *
     * @param baseBean 解析后的响应
     * @param msg      提示信息
     */
    public void onResult(BaseBean baseBean, String msg) {
        restoreView();
    }

    public void onRequestFailed() {
        restoreView();
    }

    public void onProgressUpdate(int bytesWritten, int totalSize, float progress) {

    }


}

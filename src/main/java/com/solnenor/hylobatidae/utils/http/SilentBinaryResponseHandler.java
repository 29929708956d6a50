/*
 * Overrides both AsyncHttpResponseHandler callbacks with empty bodies, so a request using a
 * subclass shows nothing unless the subclass overrides them.
 */
package com.solnenor.hylobatidae.utils.http;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

/**
 * 无提示框的Callback
 */
public abstract class SilentBinaryResponseHandler extends AsyncHttpResponseHandler {
    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] binaryData) {

    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] binaryData, Throwable error) {

    }
}

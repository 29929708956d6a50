/*
 * Gives empty success and failure callbacks so that an anonymous subclass only overrides the one
 * it needs.
 */
package com.solnenor.hylobatidae.utils.http;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

/**
 * AsyncHttpResponseHandler 的空实现基类
 *
 */
public abstract class SimpleAsyncHttpResponseHandler extends AsyncHttpResponseHandler {

    public SimpleAsyncHttpResponseHandler() {

    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
    }
}

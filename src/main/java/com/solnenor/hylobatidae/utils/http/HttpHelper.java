package com.solnenor.hylobatidae.utils.http;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

public class HttpHelper {
    private AsyncHttpClient client;

    public HttpHelper() {
        client = new AsyncHttpClient();
        client.setTimeout(10 * 1000);
    }

    public void post2(String url, RequestParams params, ResponseHandlerInterface responseHandler) {
        client.post(url, params, responseHandler);
    }

    public void get2(String url, ResponseHandlerInterface responseHandler) {
        client.get(url, responseHandler);
    }


    public static void quickPost(String url, RequestParams params, ResponseHandlerInterface responseHandler) {
        AsyncHttpClient client = new AsyncHttpClient();
        client.post(url, params, responseHandler);
    }

    public static void quickGet(String url, ResponseHandlerInterface responseHandler) {
        AsyncHttpClient client = new AsyncHttpClient();
        client.get(url, responseHandler);
    }
}

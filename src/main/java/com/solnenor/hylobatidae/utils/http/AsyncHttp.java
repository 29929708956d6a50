/*
 * Wraps the async HTTP library in two styles: an instance that reuses one client with a 10-second
 * timeout, and static calls that build a new client per request with the library's default
 * timeout.
 */
package com.solnenor.hylobatidae.utils.http;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

public class AsyncHttp {

    private AsyncHttpClient client;
    private static final int timeout = 10 * 1000;// 10秒超时

    public AsyncHttp() {
        client = new AsyncHttpClient();
        client.setTimeout(timeout);//此处设置10秒访问服务器没有响应则请求失败
    }

    public void ipost(String urlString, RequestParams params, ResponseHandlerInterface res) {
        client.post(urlString, params, res);
    }

    public void iget(String urlString, ResponseHandlerInterface res) {
        client.get(urlString, res);
    }

    /**
     * Each static call creates its own client, so the 10-second timeout set in the constructor
     * does not apply here.
     */
    public static void post(String urlString, RequestParams params, ResponseHandlerInterface res) {
        new AsyncHttpClient().post(urlString, params, res);
    }

    public static void get(String urlString, ResponseHandlerInterface res) {
        new AsyncHttpClient().get(urlString, res);
    }

}

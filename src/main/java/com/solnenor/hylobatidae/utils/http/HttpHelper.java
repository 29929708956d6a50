package com.solnenor.hylobatidae.utils.http;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

public class HttpHelper {
    /** The server host written in the request URLs. */
    public static final String CODE_HOST = "http://www.api.example";
    /** System property naming another host for every request (e.g. http://127.0.0.1:8080); unset: CODE_HOST. */
    public static final String HOST_PROPERTY = "api.host";

    private AsyncHttpClient client;

    public HttpHelper() {
        client = new AsyncHttpClient();
        client.setTimeout(10 * 1000);
    }

    public void post2(String url, RequestParams params, ResponseHandlerInterface responseHandler) {
        client.post(toHost(url), params, responseHandler);
    }

    public void get2(String url, ResponseHandlerInterface responseHandler) {
        client.get(toHost(url), responseHandler);
    }


    public static void quickPost(String url, RequestParams params, ResponseHandlerInterface responseHandler) {
        AsyncHttpClient client = new AsyncHttpClient();
        client.post(toHost(url), params, responseHandler);
    }

    public static void quickGet(String url, ResponseHandlerInterface responseHandler) {
        AsyncHttpClient client = new AsyncHttpClient();
        client.get(toHost(url), responseHandler);
    }

    /**
     * Puts the host named by the {@link #HOST_PROPERTY} system property in place of {@link #CODE_HOST},
     * read on every request so the host can be changed while the app runs.
     */
    public static String toHost(String url) {
        String host = System.getProperty(HOST_PROPERTY, CODE_HOST);
        if (url.startsWith(CODE_HOST)) {
            return host + url.substring(CODE_HOST.length());
        }
        return url;
    }
}

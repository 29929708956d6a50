package com.solnenor.hylobatidae.utils.http;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * 天气预报接口的请求。The answer is the forecast JSON itself, without the app server's envelope.
 */
public class WeatherHttpClient {
    /** No weather host is written in the code; this placeholder stands for it. */
    public static final String CODE_HOST = "http://weather.api.example";
    /** System property naming another weather host (e.g. http://127.0.0.1:8080); unset: CODE_HOST. */
    public static final String HOST_PROPERTY = "weather.host";
    private static final String FORECAST_PATH = "/weather/forecast";

    /**
     * GET &lt;host&gt;/weather/forecast?areaid=&lt;areaId&gt;&amp;type=&lt;type&gt;. A null areaId is left out of
     * the query. The host is read on every call, so it can be changed while the app runs.
     *
     * @param areaId 天气区域代码，例如 101280601
     * @param type   预报类型，例如 "forecast_f"
     */
    public static void getWeather(String areaId, String type, AsyncHttpResponseHandler responseHandler) {
        RequestParams params = new RequestParams();
        params.put("areaid", areaId);
        params.put("type", type);
        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(10 * 1000);
        client.get(System.getProperty(HOST_PROPERTY, CODE_HOST) + FORECAST_PATH, params, responseHandler);
    }
}

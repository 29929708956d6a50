/*
 * Part of the stand-in for the app's backend (www.api.example) and the weather service: what a
 * route answers. Backend routes answer the app's envelope {"state","msg","total","result"} with
 * HTTP 200; the weather route answers bare JSON; the file route answers bytes.
 */
package com.solnenor.hylobatidae.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

final class StubReply {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    final int httpStatus;
    final String contentType;
    final byte[] body;

    private StubReply(int httpStatus, String contentType, byte[] body) {
        this.httpStatus = httpStatus;
        this.contentType = contentType;
        this.body = body;
    }

    /** state 200; total is the list's length for a list, 1 for any other non-empty result. */
    static StubReply ok(String msg, Object result) {
        int total;
        if (result instanceof Collection) {
            total = ((Collection<?>) result).size();
        } else if (result == null || "".equals(result)) {
            total = 0;
        } else {
            total = 1;
        }
        return envelope(200, msg, total, result);
    }

    static StubReply fail(int state, String msg) {
        return envelope(state, msg, 0, "");
    }

    private static StubReply envelope(int state, String msg, int total, Object result) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("state", state);
        map.put("msg", msg);
        map.put("total", total);
        map.put("result", result == null ? "" : result);
        return json(200, map);
    }

    /** Bare JSON, no envelope (the weather service's answer). */
    static StubReply json(int httpStatus, Object value) {
        return new StubReply(httpStatus, "application/json; charset=UTF-8",
                GSON.toJson(value).getBytes(StandardCharsets.UTF_8));
    }

    static StubReply bytes(String contentType, byte[] data) {
        return new StubReply(200, contentType, data);
    }

    static StubReply notFound(String path) {
        return json(404, J.map("state", 404, "msg", "接口不存在:" + path, "total", 0, "result", ""));
    }

    String bodyText() {
        return new String(body, StandardCharsets.UTF_8);
    }
}

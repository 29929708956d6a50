/*
 * Part of the stand-in for the app's backend (www.api.example) and the weather service: home
 * carousel banners, service process images and videos from the seed data; files under /files/
 * (uploaded avatars, placeholder images for the seed's image links, seed pages); and the weather
 * forecast, answered as bare JSON {"f":{"f0":time,"f1":[{fa,fb,fc,fd},…]}} for a seeded area id
 * and as an HTTP 400 error for any other.
 */
package com.solnenor.hylobatidae.stubserver;

import com.google.gson.JsonArray;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Locale;
import java.util.Map;

final class ContentRoutes {

    /** A 1×1 PNG, answered for the seed's image links. */
    private static final byte[] PLACEHOLDER_PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==");

    private final StubServer server;
    private final StubState state;

    ContentRoutes(StubServer server) {
        this.server = server;
        this.state = server.state;
    }

    void register(Map<String, StubServer.Route> routes) {
        routes.put("/api/other/getHomeCarouselAds", this::getHomeCarouselAds);
        routes.put("/api/business/process-getServiceProcess", this::getServiceProcess);
        routes.put("/api/file/getMovieList", this::getMovieList);
        routes.put("/weather/forecast", this::weather);
    }

    private StubReply getHomeCarouselAds(StubRequest request) {
        return StubReply.ok("获取成功", new ArrayList<Object>(server.seed.banners()));
    }

    private StubReply getServiceProcess(StubRequest request) {
        return StubReply.ok("获取成功", new ArrayList<Object>(server.seed.processImages()));
    }

    private StubReply getMovieList(StubRequest request) {
        return StubReply.ok("获取成功", new ArrayList<Object>(server.seed.videos()));
    }

    // ---- weather ----

    /**
     * GET /weather/forecast?areaid=101010100&type=forecast_f. An unknown or missing id gets an
     * error (HTTP 400), as from the weather service.
     */
    private StubReply weather(StubRequest request) {
        String areaId = request.text("areaid").trim();
        JsonArray forecast = server.seed.weather(areaId);
        if (forecast == null) {
            return StubReply.json(400, J.map("error", "unknown areaid: " + areaId));
        }
        return StubReply.json(200, J.map("f", J.map(
                "f0", StubServer.format("yyyyMMddHHmm", server.now()),
                "f1", forecast)));
    }

    // ---- files ----

    /** Keeps an uploaded file and answers the absolute URL it is served at. */
    String store(String kind, String suffix, byte[] data) {
        String ext = suffix == null || suffix.trim().isEmpty() ? "jpg" : suffix.trim().replace(".", "").toLowerCase(Locale.ROOT);
        String name = kind + "_" + state.next("file") + "." + ext;
        state.files.put(kind + "/" + name, data);
        return server.url() + "/files/" + kind + "/" + name;
    }

    StubServer.Route fileRoute() {
        return this::file;
    }

    private StubReply file(StubRequest request) {
        String key = request.path.substring("/files/".length());
        byte[] data = state.files.get(key);
        if (data != null) {
            return StubReply.bytes(typeOf(key), data);
        }
        if (key.startsWith("img/")) {
            return StubReply.bytes("image/png", PLACEHOLDER_PNG);
        }
        if (key.startsWith("page/")) {
            String page = server.seed.page(key.substring("page/".length()));
            if (page != null) {
                return StubReply.bytes("text/html; charset=UTF-8", page.getBytes(StandardCharsets.UTF_8));
            }
        }
        return StubReply.notFound(request.path);
    }

    private static String typeOf(String name) {
        String lower = name.toLowerCase(Locale.ROOT);
        if (lower.endsWith(".png")) {
            return "image/png";
        }
        if (lower.endsWith(".jpg") || lower.endsWith(".jpeg")) {
            return "image/jpeg";
        }
        if (lower.endsWith(".gif")) {
            return "image/gif";
        }
        return "application/octet-stream";
    }
}

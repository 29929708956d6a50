/*
 * Part of the stand-in for the app's backend (www.api.example) and the weather service: the
 * catalogue read from the classpath resource stubserver/seed.json (car brands, series and models,
 * cities and districts, service points with their areas and technicians, service items, recharge
 * items, packages, banners, process images, videos, weather forecasts). "{host}" in the file
 * becomes the running server's address, so image and page links point back at it.
 */
package com.solnenor.hylobatidae.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class SeedData {

    static final String RESOURCE = "/stubserver/seed.json";

    /** Brand, series and model of one model id (brand → maker → series → model in the tree). */
    static final class CarPath {
        final JsonObject brand;
        final JsonObject series;
        final JsonObject model;

        CarPath(JsonObject brand, JsonObject series, JsonObject model) {
            this.brand = brand;
            this.series = series;
            this.model = model;
        }
    }

    private final JsonObject root;
    private final Map<Integer, CarPath> models = new LinkedHashMap<>();
    private final Map<Integer, JsonObject> items = new LinkedHashMap<>();
    private final Map<Integer, JsonObject> optionParents = new LinkedHashMap<>();

    private SeedData(JsonObject root) {
        this.root = root;
        for (JsonElement b : root.getAsJsonArray("carBrands")) {
            JsonObject brand = b.getAsJsonObject();
            for (JsonElement m : children(brand)) {
                JsonObject maker = m.getAsJsonObject();
                for (JsonElement s : children(maker)) {
                    JsonObject series = s.getAsJsonObject();
                    for (JsonElement leaf : children(series)) {
                        JsonObject model = leaf.getAsJsonObject();
                        models.put(i(model, "cartypeid"), new CarPath(brand, series, model));
                    }
                }
            }
        }
        for (JsonElement c : root.getAsJsonArray("serviceCategories")) {
            for (JsonElement it : c.getAsJsonObject().getAsJsonArray("items")) {
                JsonObject item = it.getAsJsonObject();
                items.put(i(item, "serverId"), item);
                if (item.has("options")) {
                    for (JsonElement o : item.getAsJsonArray("options")) {
                        JsonObject option = o.getAsJsonObject();
                        items.put(i(option, "serverId"), option);
                        optionParents.put(i(option, "serverId"), item);
                    }
                }
            }
        }
    }

    static SeedData load(String host) {
        InputStream in = SeedData.class.getResourceAsStream(RESOURCE);
        if (in == null) {
            throw new IllegalStateException("seed data not on the classpath: " + RESOURCE);
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            String text = new String(out.toByteArray(), StandardCharsets.UTF_8).replace("{host}", host);
            return new SeedData(JsonParser.parseString(text).getAsJsonObject());
        } catch (IOException e) {
            throw new IllegalStateException("seed data unreadable: " + RESOURCE, e);
        } finally {
            try {
                in.close();
            } catch (IOException ignored) {
                // nothing more to read
            }
        }
    }

    // ---- cars ----

    List<JsonObject> brands() {
        return objects(root.getAsJsonArray("carBrands"));
    }

    JsonObject brand(int id) {
        for (JsonObject brand : brands()) {
            if (i(brand, "cartypeid") == id) {
                return brand;
            }
        }
        return null;
    }

    /** The path of a model (a leaf of the car tree), or null for any other id. */
    CarPath carPath(int modelId) {
        return models.get(modelId);
    }

    // ---- cities and service points ----

    List<JsonObject> cities() {
        return objects(root.getAsJsonArray("cities"));
    }

    /** "上海", "上海市" and "上海市市" all name 上海市. */
    static String normalizeCity(String city) {
        String name = city == null ? "" : city.trim();
        while (name.endsWith("市")) {
            name = name.substring(0, name.length() - 1);
        }
        return name;
    }

    JsonObject city(String name) {
        String wanted = normalizeCity(name);
        if (wanted.isEmpty()) {
            return null;
        }
        for (JsonObject city : cities()) {
            if (normalizeCity(s(city, "name")).equals(wanted)) {
                return city;
            }
        }
        return null;
    }

    List<JsonObject> points() {
        return objects(root.getAsJsonArray("servicePoints"));
    }

    JsonObject point(String serviceUuid) {
        if (serviceUuid == null) {
            return null;
        }
        for (JsonObject point : points()) {
            if (s(point, "serviceUuid").equals(serviceUuid.trim())) {
                return point;
            }
        }
        return null;
    }

    /** A technician of any service point, or null. */
    JsonObject technician(int id) {
        for (JsonObject point : points()) {
            for (JsonObject tech : objects(point.getAsJsonArray("technicians"))) {
                if (i(tech, "serviceTechnicianId") == id) {
                    return tech;
                }
            }
        }
        return null;
    }

    // ---- service items ----

    List<JsonObject> categories() {
        return objects(root.getAsJsonArray("serviceCategories"));
    }

    /** An item or an item's option. */
    JsonObject item(int serverId) {
        return items.get(serverId);
    }

    /** The item an option belongs to, or null when the id is not an option's. */
    JsonObject optionParent(int serverId) {
        return optionParents.get(serverId);
    }

    // ---- money, packages, content ----

    List<JsonObject> rechargeItems() {
        return objects(root.getAsJsonArray("rechargeItems"));
    }

    JsonObject rechargeItem(int id) {
        for (JsonObject item : rechargeItems()) {
            if (i(item, "rechargeItemId") == id) {
                return item;
            }
        }
        return null;
    }

    List<JsonObject> packages() {
        return objects(root.getAsJsonArray("packages"));
    }

    JsonObject pkg(int packagesId) {
        for (JsonObject p : packages()) {
            if (i(p, "packagesId") == packagesId) {
                return p;
            }
        }
        return null;
    }

    List<JsonObject> banners() {
        return objects(root.getAsJsonArray("banners"));
    }

    List<String> processImages() {
        List<String> list = new ArrayList<>();
        for (JsonElement e : root.getAsJsonArray("processImages")) {
            list.add(e.getAsString());
        }
        return list;
    }

    List<JsonObject> videos() {
        return objects(root.getAsJsonArray("videos"));
    }

    String page(String name) {
        JsonObject pages = root.getAsJsonObject("pages");
        return pages != null && pages.has(name) ? pages.get(name).getAsString() : null;
    }

    /** The forecast entries of an area id, or null for an unknown id. */
    JsonArray weather(String areaId) {
        return root.getAsJsonObject("weather").getAsJsonArray(areaId);
    }

    // ---- JSON helpers ----

    static JsonArray children(JsonObject node) {
        JsonArray array = node.getAsJsonArray("subBrands");
        return array == null ? new JsonArray() : array;
    }

    static List<JsonObject> objects(JsonArray array) {
        List<JsonObject> list = new ArrayList<>();
        if (array != null) {
            for (JsonElement e : array) {
                list.add(e.getAsJsonObject());
            }
        }
        return list;
    }

    static String s(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static int i(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }

    static double d(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsDouble();
    }

    static boolean b(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && !e.isJsonNull() && e.getAsBoolean();
    }
}

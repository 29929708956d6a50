/*
 * Part of the stand-in for the app's backend (www.api.example): small helpers to build the JSON
 * answers as ordered maps and lists, which Gson writes out as they are.
 */
package com.solnenor.hylobatidae.stubserver;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.LinkedHashMap;
import java.util.Map;

final class J {

    private J() {
    }

    /** map("k1", v1, "k2", v2, ...) keeping the order given. */
    static Map<String, Object> map(Object... keysAndValues) {
        return put(new LinkedHashMap<String, Object>(), keysAndValues);
    }

    /** Adds ("k1", v1, "k2", v2, ...) to the map in the order given; returns the map. */
    static Map<String, Object> put(Map<String, Object> map, Object... keysAndValues) {
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    /** Money in yuan, rounded half up to fen. */
    static double money(double value) {
        return new BigDecimal(Double.toString(value)).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }
}

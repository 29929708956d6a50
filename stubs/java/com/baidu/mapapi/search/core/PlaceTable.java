// Replacement for the Baidu search servers' data: a small fixed table of places in 上海 and 北京 and lookups on it.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Answers the geocoder, POI, suggestion and location stand-ins. Coordinates are BD-09 (bd09ll),
 * rounded to about 10 m.
 */
public class PlaceTable {
    /** A point farther than this (metres) from every place has no address. */
    public static final double MAX_ADDRESS_DISTANCE = 50 * 1000;

    private static final double EARTH_RADIUS = 6371000;

    private static final List<Place> PLACES = Collections.unmodifiableList(Arrays.asList(
            new Place("人民广场", "上海市", "上海市", "黄浦区", "人民大道", "120号", 31.2372, 121.4822),
            new Place("南京东路步行街", "上海市", "上海市", "黄浦区", "南京东路", "300号", 31.2418, 121.4905),
            new Place("外滩", "上海市", "上海市", "黄浦区", "中山东一路", "1号", 31.2456, 121.4975),
            new Place("东方明珠", "上海市", "上海市", "浦东新区", "世纪大道", "1号", 31.2454, 121.5065),
            new Place("陆家嘴停车场", "上海市", "上海市", "浦东新区", "陆家嘴环路", "1000号", 31.2410, 121.5102),
            new Place("静安寺", "上海市", "上海市", "静安区", "南京西路", "1686号", 31.2295, 121.4528),
            new Place("中山公园", "上海市", "上海市", "长宁区", "长宁路", "780号", 31.2244, 121.4231),
            new Place("徐家汇", "上海市", "上海市", "徐汇区", "漕溪北路", "2号", 31.1990, 121.4432),
            new Place("上海虹桥站", "上海市", "上海市", "闵行区", "申贵路", "1500号", 31.2005, 121.3273),
            new Place("天安门", "北京市", "北京市", "东城区", "东长安街", "1号", 39.9152, 116.4039),
            new Place("王府井", "北京市", "北京市", "东城区", "王府井大街", "255号", 39.9219, 116.4171),
            new Place("北京站", "北京市", "北京市", "东城区", "毛家湾胡同", "13号", 39.9100, 116.4330),
            new Place("西单", "北京市", "北京市", "西城区", "西单北大街", "120号", 39.9153, 116.3807),
            new Place("国贸", "北京市", "北京市", "朝阳区", "建国门外大街", "1号", 39.9151, 116.4655),
            new Place("三里屯停车场", "北京市", "北京市", "朝阳区", "三里屯路", "19号", 39.9395, 116.4618),
            new Place("中关村", "北京市", "北京市", "海淀区", "中关村大街", "27号", 39.9890, 116.3226),
            new Place("北京南站", "北京市", "北京市", "丰台区", "永外车站路", "12号", 39.8716, 116.3854)
    ));

    /** Great-circle distance in metres (haversine on a sphere of radius 6371 km). */
    public static double distance(LatLng a, LatLng b) {
        double dLat = Math.toRadians(b.latitude - a.latitude);
        double dLng = Math.toRadians(b.longitude - a.longitude);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(a.latitude)) * Math.cos(Math.toRadians(b.latitude))
                * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    /** The place nearest to point, or null when none lies within maxMetres. */
    public static Place nearest(LatLng point, double maxMetres) {
        Place best = null;
        double bestDistance = maxMetres;
        for (Place place : PLACES) {
            double d = distance(point, place.location);
            if (d <= bestDistance) {
                best = place;
                bestDistance = d;
            }
        }
        return best;
    }

    /** Places within radius metres of point that match keyword, nearest first. */
    public static List<Place> nearby(final LatLng point, double radius, String keyword) {
        List<Place> found = new ArrayList<>();
        for (Place place : PLACES) {
            if (distance(point, place.location) <= radius && matches(place, keyword)) {
                found.add(place);
            }
        }
        Collections.sort(found, new Comparator<Place>() {
            @Override
            public int compare(Place a, Place b) {
                return Double.compare(distance(point, a.location), distance(point, b.location));
            }
        });
        return found;
    }

    /** Places of city that match keyword, in table order. */
    public static List<Place> inCity(String city, String keyword) {
        List<Place> found = new ArrayList<>();
        for (Place place : PLACES) {
            if (sameCity(city, place.city) && matches(place, keyword)) {
                found.add(place);
            }
        }
        return found;
    }

    /** City names compare without their trailing "市"s: "上海", "上海市" and "上海市市" are one city. */
    public static boolean sameCity(String a, String b) {
        return a != null && b != null && trimCity(a).equals(trimCity(b));
    }

    /** An empty keyword matches every place; otherwise it must occur in the name or the full address. */
    public static boolean matches(Place place, String keyword) {
        return keyword == null || keyword.trim().isEmpty() || place.name.contains(keyword.trim())
                || place.getFullAddress().contains(keyword.trim());
    }

    private static String trimCity(String city) {
        String name = city.trim();
        while (name.endsWith("市")) {
            name = name.substring(0, name.length() - 1);
        }
        return name;
    }
}

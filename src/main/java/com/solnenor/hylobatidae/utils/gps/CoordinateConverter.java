/*
 * Converts latitude/longitude pairs between WGS-84, GCJ-02 and BD-09 and wraps each result in a
 * GpsInfo. wgs84ToGcj02 is the core step. Inside a rough rectangle it adds offsets built by
 * transformLat and transformLon and scaled to degrees by the ellipsoid constants; outside it, it
 * returns the input. gcj02ToWgs84 inverts that step approximately by reusing the forward shift,
 * and bd09ToWgs84 chains bd09ToGcj02 with that inverse.
 */
package com.solnenor.hylobatidae.utils.gps;

public class CoordinateConverter {
    public static double PI = Math.PI;
    public static double EARTH_RADIUS = 6378245.0;
    public static double ECCENTRICITY_SQ = 0.00669342162296594323;

    /**
     * This is a one-step inverse. The shift measured at the GCJ-02 point stands in for the shift
     * at the unknown WGS-84 point, so the result is 2*in - f(in). The error grows with how much
     * the shift changes over that distance. Outside the rectangle f(in) equals in, so the input
     * comes back unchanged.
     */
    public static GpsInfo gcj02ToWgs84(double gcjLat, double gcjLon) {
        GpsInfo shifted = wgs84ToGcj02(gcjLat, gcjLon);
        double lng = 2 * gcjLon - shifted.getLongitude();
        double lat = 2 * gcjLat - shifted.getLatitude();
        return new GpsInfo(lat, lng);
    }

    /**
     * Subtracts the fixed 0.0065 and 0.006 offsets, then in polar form removes small radius and
     * angle perturbations, each driven by the other coordinate.
     */
    public static GpsInfo bd09ToGcj02(double bdLat, double bdLon) {
        double x = bdLon - 0.0065;
        double y = bdLat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * PI * 3000.0 / 180.0);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * PI * 3000.0 / 180.0);
        double lng = z * Math.cos(theta);
        double lat = z * Math.sin(theta);
        return new GpsInfo(lat, lng);
    }

    public static GpsInfo bd09ToWgs84(double bdLat, double bdLon) {
        GpsInfo gcj = bd09ToGcj02(bdLat, bdLon);
        return gcj02ToWgs84(gcj.getLatitude(), gcj.getLongitude());
    }

    /**
     * Rough bounding rectangle: latitude 0.8293 to 55.8271, longitude 72.004 to 137.8347.
     */
    public static boolean outOfChina(double sourceWgLat, double sourceWgLon) {
        // Values exactly on a bound count as inside.
        return sourceWgLon < 72.004 || sourceWgLon > 137.8347 || sourceWgLat < 0.8293 ||
                sourceWgLat > 55.8271;
    }

    public static GpsInfo wgs84ToGcj02(double sourceWgLat, double sourceWgLon) {
        if (outOfChina(sourceWgLat, sourceWgLon)) {
            return new GpsInfo(sourceWgLat, sourceWgLon);
        }
        double x = sourceWgLon - 105.0;
        double y = sourceWgLat - 35.0;
        double dLat = transformLat(x, y);
        double dLon = transformLon(x, y);
        double radLat = sourceWgLat / 180.0 * PI;
        double sin = Math.sin(radLat);
        double magic = 1.0 - sin * (ECCENTRICITY_SQ * sin);
        double sqrtMagic = Math.sqrt(magic);
        // Converts the latitude offset to degrees with the meridian radius
        // a(1-e²)/(1-e²sin²φ)^1.5. The longitude offset below uses the prime-vertical radius
        // a/sqrt(1-e²sin²φ) times cos φ instead.
        double latOffset = dLat * 180.0 / (EARTH_RADIUS * (1.0 - ECCENTRICITY_SQ) / (magic * sqrtMagic) * PI);
        double radius = EARTH_RADIUS / sqrtMagic;
        double lonOffset = dLon * 180.0 / (Math.cos(radLat) * radius * PI);
        return new GpsInfo(sourceWgLat + latOffset, lonOffset + sourceWgLon);
    }

    public static double transformLat(double x, double y) {
        return -100 + 2 * x + 3 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x)) + (20 * Math.sin(6 * x * PI) + 20 * Math.sin(2 * x
                * PI)) * 2 / 3 + (20 * Math.sin(y * PI) + 40 * Math.sin(y / 3 * PI)) * 2 / 3 + (160 * Math.sin(y / 12 * PI) + 320 * Math.sin(y *
                PI / 30)) * 2 / 3;
    }

    public static double transformLon(double x, double y) {
        return 300 + x + 2 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x)) + (20 * Math.sin(6 * x * PI) + 20 * Math.sin(2 * x *
                PI)) * 2 / 3 + (20 * Math.sin(x * PI) + 40 * Math.sin(x / 3 * PI)) * 2 / 3 + (150 * Math.sin(x / 12 * PI) + 300 * Math.sin(x /
                30 * PI)) * 2 / 3;
    }
}

/*
 * Pins the GPS conversion helpers to fixed coordinates at one Beijing point, within 1e-9 degrees,
 * and checks that a London point is left unchanged.
 */
package com.solnenor.hylobatidae.point;

import com.solnenor.hylobatidae.utils.gps.CoordinateConverter;
import com.solnenor.hylobatidae.utils.gps.GpsInfo;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** The conversions the route screen relies on, against published values for 天安门 (39.915, 116.404). */
public class CoordinateConverterTest {

    private static void assertPoint(double lat, double lon, GpsInfo actual) {
        assertEquals(lat, actual.getLatitude(), 1e-9);
        assertEquals(lon, actual.getLongitude(), 1e-9);
    }

    @Test
    public void convertsKnownPoints() {
        // WGS-84 to GCJ-02 adds about 0.0014° latitude and 0.0062° longitude here; the reverse
        // expects exactly that offset subtracted.
        assertPoint(39.91640428150164, 116.41024449916938, CoordinateConverter.wgs84ToGcj02(39.915, 116.404));
        assertPoint(39.91359571849836, 116.39775550083061, CoordinateConverter.gcj02ToWgs84(39.915, 116.404));
        assertPoint(39.90865673957631, 116.39762729119315, CoordinateConverter.bd09ToGcj02(39.915, 116.404));
        // This value lies about the same offset below the BD-09 to GCJ-02 result, matching those
        // two steps chained.
        assertPoint(39.907253214522164, 116.3913836995125, CoordinateConverter.bd09ToWgs84(39.915, 116.404));
    }

    @Test
    public void leavesPointsOutsideChinaUnchanged() {
        // 51.5, -0.12 lies outside China, so both directions return it as given.
        assertPoint(51.5, -0.12, CoordinateConverter.wgs84ToGcj02(51.5, -0.12));
        assertPoint(51.5, -0.12, CoordinateConverter.gcj02ToWgs84(51.5, -0.12));
    }
}

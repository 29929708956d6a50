// Stand-in for the Baidu Map SDK's OverlayManager (overlay util): adds a group of overlays to a map and removes them together.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public abstract class OverlayManager {
    /**
     * Zoom at which about {@link #SPAN_AT_BASE_ZOOM} degrees fill the view; each zoom level
     * halves the span shown.
     */
    private static final float BASE_ZOOM = 18f;
    private static final double SPAN_AT_BASE_ZOOM = 0.003;

    protected final BaiduMap baiduMap;
    private final List<Overlay> overlayList = new ArrayList<>();

    public OverlayManager(BaiduMap baiduMap) {
        this.baiduMap = baiduMap;
    }

    /** The overlays this manager shows, built anew on every addToMap(). */
    public abstract List<OverlayOptions> getOverlayOptions();

    /** Removes what this manager showed before, then adds its overlays again. */
    public final void addToMap() {
        removeFromMap();
        for (OverlayOptions options : getOverlayOptions()) {
            overlayList.add(baiduMap.addOverlay(options));
        }
    }

    public final void removeFromMap() {
        for (Overlay overlay : overlayList) {
            overlay.remove();
        }
        overlayList.clear();
    }

    /**
     * Centres the map on the markers shown and zooms so their span fits:
     * zoom = 18 - log2(span / 0.003 degrees), span the larger of the latitude and longitude
     * extents (one marker, or all at one spot: zoom 18).
     */
    public void zoomToSpan() {
        double minLat = Double.MAX_VALUE, maxLat = -Double.MAX_VALUE;
        double minLng = Double.MAX_VALUE, maxLng = -Double.MAX_VALUE;
        boolean any = false;
        for (Overlay overlay : overlayList) {
            if (overlay instanceof Marker) {
                LatLng p = ((Marker) overlay).getPosition();
                minLat = Math.min(minLat, p.latitude);
                maxLat = Math.max(maxLat, p.latitude);
                minLng = Math.min(minLng, p.longitude);
                maxLng = Math.max(maxLng, p.longitude);
                any = true;
            }
        }
        if (!any) {
            return;
        }
        double span = Math.max(maxLat - minLat, maxLng - minLng);
        float zoom = span <= SPAN_AT_BASE_ZOOM ? BASE_ZOOM
                : (float) (BASE_ZOOM - Math.log(span / SPAN_AT_BASE_ZOOM) / Math.log(2));
        baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(
                new LatLng((minLat + maxLat) / 2, (minLng + maxLng) / 2), zoom));
    }
}

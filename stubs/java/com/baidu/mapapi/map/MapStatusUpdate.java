// Stand-in for the Baidu Map SDK's MapStatusUpdate: a change of centre and/or zoom to apply to a map.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapStatusUpdate {
    /** Zoom range of the stand-in map. */
    static final float MIN_ZOOM = 3f;
    static final float MAX_ZOOM = 21f;

    private final LatLng target;
    private final Float zoom;

    MapStatusUpdate(LatLng target, Float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    /** The status after this update: unset parts keep their value, zoom is kept within range. */
    MapStatus applyTo(MapStatus status) {
        LatLng newTarget = target != null ? target : status.target;
        float newZoom = zoom != null ? Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom)) : status.zoom;
        return new MapStatus(newTarget, newZoom);
    }
}

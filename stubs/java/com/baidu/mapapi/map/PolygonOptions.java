// Stand-in for the Baidu Map SDK's PolygonOptions: points, outline, fill colour and z-index of a Polygon to add.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public final class PolygonOptions extends OverlayOptions {
    private List<LatLng> points = new ArrayList<>();
    private Stroke stroke;
    private int fillColor;
    private int zIndex;

    /**
     * A list of fewer than three points is accepted here, unlike the SDK, which throws
     * IllegalArgumentException.
     */
    public PolygonOptions points(List<LatLng> points) {
        this.points = new ArrayList<>(points);
        return this;
    }

    public PolygonOptions stroke(Stroke stroke) {
        this.stroke = stroke;
        return this;
    }

    public PolygonOptions fillColor(int fillColor) {
        this.fillColor = fillColor;
        return this;
    }

    public PolygonOptions zIndex(int zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    @Override
    Overlay createOverlay() {
        return new Polygon(points, stroke, fillColor, zIndex);
    }
}

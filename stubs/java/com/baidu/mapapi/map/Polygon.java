// Stand-in for the Baidu Map SDK's Polygon: a filled area with an outline.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public final class Polygon extends Overlay {
    final List<LatLng> points;
    final Stroke stroke;
    final int fillColor;

    Polygon(List<LatLng> points, Stroke stroke, int fillColor, int zIndex) {
        super(zIndex);
        this.points = points;
        this.stroke = stroke;
        this.fillColor = fillColor;
    }
}

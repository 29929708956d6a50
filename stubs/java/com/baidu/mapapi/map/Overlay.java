// Stand-in for the Baidu Map SDK's Overlay: something drawn on a BaiduMap (marker, polygon, polyline).
package com.baidu.mapapi.map;

public abstract class Overlay {
    /** The map showing this overlay; null once removed. */
    BaiduMap map;
    final int zIndex;

    Overlay(int zIndex) {
        this.zIndex = zIndex;
    }

    /** Takes the overlay off its map; a second call does nothing. */
    public void remove() {
        if (map != null) {
            map.removeOverlay(this);
        }
    }
}

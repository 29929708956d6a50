/*
 * Groups Baidu map polygons and markers that were added together, so that one call can take them
 * all off the map.
 */
package com.solnenor.hylobatidae.bean.entity;

import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Polygon;

import java.util.ArrayList;

public class SPLayer {

    ArrayList<Polygon> polygons;
    ArrayList<Marker> markers;
    public SPLayer(){
        polygons = new ArrayList<>();
        markers = new ArrayList<>();
    }

    /**
     * Both lists grow by one on each call, so the polygon and the marker from the same call share
     * an index, as long as nothing else adds to the lists.
     */
    public void addLayer(Polygon polygon, Marker marker) {
        this.polygons.add(polygon);
        this.markers.add(marker);
    }

    /**
     * Each overlay's remove() runs before the lists are emptied, so the layer drops its references
     * only after the map has been told to remove them; a second call finds empty lists and does
     * nothing.
     */
    public void clearLayer(){
        for (Polygon polygon : this.polygons){
            polygon.remove();
        }
        for (Marker marker : this.markers){
            marker.remove();
        }
        polygons.clear();
        markers.clear();
    }

    public boolean containMarker(Marker target){
        return markers.contains(target);
    }

    public boolean containPolygon(Polygon target){
        return polygons.contains(target);
    }

    /**
     * Returns -1 when the marker is absent; otherwise the index matches that of the polygon added
     * in the same addLayer call.
     */
    public int indexOfMarker(Marker target){
        return markers.indexOf(target);
    }

    public int indexOfPolygon(Polygon target){
        return polygons.indexOf(target);
    }
}

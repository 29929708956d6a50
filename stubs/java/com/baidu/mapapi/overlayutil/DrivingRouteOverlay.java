// Stand-in for the Baidu Map SDK's DrivingRouteOverlay (overlay util): draws a driving route with start and end markers.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.DrivingRouteLine;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The route line goes from the starting node to the terminal node (the replacement route search
 * plans straight routes); the markers sit above it. Subclasses may supply their own marker icons.
 */
public class DrivingRouteOverlay extends OverlayManager implements BaiduMap.OnMarkerClickListener {
    private static final int ROUTE_COLOR = 0xAA0080FF;
    private static final int ROUTE_WIDTH = 10;

    private DrivingRouteLine routeLine;

    public DrivingRouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    public void setData(DrivingRouteLine routeLine) {
        this.routeLine = routeLine;
    }

    @Override
    public final List<OverlayOptions> getOverlayOptions() {
        List<OverlayOptions> options = new ArrayList<>();
        if (routeLine == null) {
            return options;
        }
        LatLng start = routeLine.getStarting().getLocation();
        LatLng end = routeLine.getTerminal().getLocation();
        options.add(new PolylineOptions().points(Arrays.asList(start, end))
                .width(ROUTE_WIDTH).color(ROUTE_COLOR).zIndex(0));
        options.add(new MarkerOptions().position(start).icon(getStartMarker()).zIndex(10));
        options.add(new MarkerOptions().position(end).icon(getTerminalMarker()).zIndex(10));
        return options;
    }

    /** Start icon; by default the platform's green dot. */
    public BitmapDescriptor getStartMarker() {
        return BitmapDescriptorFactory.fromResource(android.R.drawable.presence_online);
    }

    /** End icon; by default the platform's red dot. */
    public BitmapDescriptor getTerminalMarker() {
        return BitmapDescriptorFactory.fromResource(android.R.drawable.presence_busy);
    }

    /**
     * The route's own markers have no action, so no click is consumed here.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        return false;
    }
}

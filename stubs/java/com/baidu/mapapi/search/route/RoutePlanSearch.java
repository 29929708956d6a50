// Replacement for the Baidu Map SDK's RoutePlanSearch (a server query): plans one straight driving route.
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PlaceTable;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

/**
 * With both nodes located on the known roads (a place of {@link PlaceTable} within
 * {@link PlaceTable#MAX_ADDRESS_DISTANCE} metres) the result holds one route line from start to
 * end; a missing node, one without location or one far from every place (such as 0,0, where a
 * failed fix leaves the position) gives RESULT_NOT_FOUND. The result reaches the listener later
 * on the main looper, as the SDK's does; none arrives after destroy().
 */
public class RoutePlanSearch {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetRoutePlanResultListener listener;

    private RoutePlanSearch() {
    }

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        this.listener = listener;
    }

    public boolean drivingSearch(DrivingRoutePlanOption option) {
        List<DrivingRouteLine> lines = new ArrayList<>();
        if (option.from != null && onRoad(option.from.location)
                && option.to != null && onRoad(option.to.location)) {
            lines.add(new DrivingRouteLine(RouteNode.location(option.from.location),
                    RouteNode.location(option.to.location)));
        }
        final DrivingRouteResult result = new DrivingRouteResult(lines.isEmpty()
                ? SearchResult.ERRORNO.RESULT_NOT_FOUND : SearchResult.ERRORNO.NO_ERROR, lines);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetDrivingRouteResult(result);
                }
            }
        });
        return true;
    }

    private static boolean onRoad(LatLng location) {
        return location != null && PlaceTable.nearest(location, PlaceTable.MAX_ADDRESS_DISTANCE) != null;
    }

    public void destroy() {
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }
}

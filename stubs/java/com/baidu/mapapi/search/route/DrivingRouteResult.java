// Stand-in for the Baidu Map SDK's DrivingRouteResult: the driving routes found between two nodes.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class DrivingRouteResult extends SearchResult {
    private final List<DrivingRouteLine> routeLines;

    DrivingRouteResult(ERRORNO error, List<DrivingRouteLine> routeLines) {
        super(error);
        this.routeLines = routeLines;
    }

    /** One line on NO_ERROR, none on RESULT_NOT_FOUND. */
    public List<DrivingRouteLine> getRouteLines() {
        return routeLines;
    }
}

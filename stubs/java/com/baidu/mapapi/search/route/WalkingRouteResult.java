// Stand-in for the Baidu Map SDK's WalkingRouteResult: the result type of a walking route search (not requested by the app).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class WalkingRouteResult extends SearchResult {

    WalkingRouteResult(ERRORNO error) {
        super(error);
    }
}

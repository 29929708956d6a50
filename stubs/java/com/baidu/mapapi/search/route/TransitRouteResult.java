// Stand-in for the Baidu Map SDK's TransitRouteResult: the result type of a transit route search (not requested by the app).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class TransitRouteResult extends SearchResult {

    TransitRouteResult(ERRORNO error) {
        super(error);
    }
}

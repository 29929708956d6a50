// Stand-in for the Baidu Map SDK's GeoCodeResult: the result type of address-to-point geocoding (not requested by the app).
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {

    GeoCodeResult(ERRORNO error) {
        super(error);
    }
}

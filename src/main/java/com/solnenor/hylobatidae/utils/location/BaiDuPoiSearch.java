/*
 * Wraps Baidu's POI search and keyword suggestion services. getInstance creates both services and
 * attaches the caller's listeners. The request methods fire asynchronous queries whose results
 * arrive only through those listeners, and Destroy frees both services, after which the object
 * should not be used.
 */
package com.solnenor.hylobatidae.utils.location;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;

public class BaiDuPoiSearch {
    private PoiSearch mPoiSearch;
    private SuggestionSearch mSuggestionSearch;

    /**
     * Builds a new pair of services on every call rather than returning a shared one, so each
     * caller must call Destroy on its own instance.
     */
    public static BaiDuPoiSearch getInstance(OnGetPoiSearchResultListener poiResultListener,
                                             OnGetSuggestionResultListener suggestionResultListener) {
        BaiDuPoiSearch baiDuPoiSearch = new BaiDuPoiSearch();
        baiDuPoiSearch.mPoiSearch = PoiSearch.newInstance();
        baiDuPoiSearch.mPoiSearch.setOnGetPoiSearchResultListener(poiResultListener);
        //创建Suggestion查询实例
        baiDuPoiSearch.mSuggestionSearch = SuggestionSearch.newInstance();
        //注册Suggestion查询结果监听者
        baiDuPoiSearch.mSuggestionSearch.setOnGetSuggestionResultListener(suggestionResultListener);
        return baiDuPoiSearch;
    }

    public void requestSuggestion(String newText, String city) {
        // Asks for suggestions for the partial text newText, limited to the given city.
        mSuggestionSearch.requestSuggestion(new SuggestionSearchOption().keyword(newText).city(city));
    }

    public void searchInCity(String cityName, String keyword, int page) {
        mPoiSearch.searchInCity(new PoiCitySearchOption()
                .city(cityName)
                .keyword(keyword)
                .pageNum(page));
    }

    public void searchNearby(double latitude, double longitude, int page, String keyword) {
        mPoiSearch.searchNearby(new PoiNearbySearchOption()
                        .keyword(keyword)
                        .radius(10 * 1000)
                        .location(new LatLng(latitude, longitude))
                        .pageNum(page)
        );
    }

    public void Destroy() {
        mPoiSearch.destroy();
        mSuggestionSearch.destroy();
    }
}

// Replacement for the Baidu Map SDK's PoiSearch (a server query): city and nearby keyword searches answered from PlaceTable.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.Place;
import com.baidu.mapapi.search.core.PlaceTable;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

/**
 * A keyword matches a place whose name or full address contains it. Results come in pages of
 * {@link #PAGE_CAPACITY}; an empty page is RESULT_NOT_FOUND. They reach the listener later on
 * the main looper, as the SDK's do; none arrive after destroy().
 */
public class PoiSearch {
    static final int PAGE_CAPACITY = 10;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener listener;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    /** Places of the option's city ("上海" and "上海市" alike), in table order. */
    public boolean searchInCity(PoiCitySearchOption option) {
        deliver(page(PlaceTable.inCity(option.city, option.keyword), option.pageNum));
        return true;
    }

    /** Places within the option's radius of its location, nearest first. */
    public boolean searchNearby(PoiNearbySearchOption option) {
        if (option.location == null) {
            return false;
        }
        deliver(page(PlaceTable.nearby(option.location, option.radius, option.keyword), option.pageNum));
        return true;
    }

    public void destroy() {
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }

    private static List<PoiInfo> page(List<Place> places, int pageNum) {
        List<PoiInfo> pois = new ArrayList<>();
        int from = Math.max(0, pageNum) * PAGE_CAPACITY;
        for (int i = from; i < places.size() && i < from + PAGE_CAPACITY; i++) {
            pois.add(places.get(i).toPoiInfo());
        }
        return pois;
    }

    private void deliver(List<PoiInfo> pois) {
        final PoiResult result = new PoiResult(pois.isEmpty() ? SearchResult.ERRORNO.RESULT_NOT_FOUND
                : SearchResult.ERRORNO.NO_ERROR, pois);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetPoiResult(result);
                }
            }
        });
    }
}

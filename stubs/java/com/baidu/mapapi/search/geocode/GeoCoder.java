// Replacement for the Baidu Map SDK's GeoCoder (a server query): reverse geocoding answered from PlaceTable.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.Place;
import com.baidu.mapapi.search.core.PlaceTable;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

/**
 * A point's address is that of the nearest place within {@link PlaceTable#MAX_ADDRESS_DISTANCE}
 * metres (none: RESULT_NOT_FOUND); its POI list holds the places within {@link #POI_RADIUS}
 * metres. Results reach the listener later on the main looper, as the SDK's do.
 */
public class GeoCoder {
    static final int POI_RADIUS = 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    /** Drops the listener: results still pending reach no one. */
    public void destroy() {
        listener = null;
    }

    /** Returns false, and reports nothing, when the option has no location. */
    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        if (option == null || option.location == null) {
            return false;
        }
        final ReverseGeoCodeResult result = lookUp(option);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetReverseGeoCodeResult(result);
                }
            }
        });
        return true;
    }

    private static ReverseGeoCodeResult lookUp(ReverseGeoCodeOption option) {
        Place nearest = PlaceTable.nearest(option.location, PlaceTable.MAX_ADDRESS_DISTANCE);
        if (nearest == null) {
            return new ReverseGeoCodeResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, null, option.location,
                    null, null);
        }
        ReverseGeoCodeResult.AddressComponent detail = new ReverseGeoCodeResult.AddressComponent();
        detail.province = nearest.province;
        detail.city = nearest.city;
        detail.district = nearest.district;
        detail.street = nearest.street;
        detail.streetNumber = nearest.streetNumber;
        List<PoiInfo> pois = new ArrayList<>();
        for (Place place : PlaceTable.nearby(option.location, POI_RADIUS, null)) {
            pois.add(place.toPoiInfo());
        }
        return new ReverseGeoCodeResult(SearchResult.ERRORNO.NO_ERROR, nearest.getFullAddress(),
                option.location, detail, pois);
    }
}

// Stand-in for the Baidu Map SDK's ReverseGeoCodeResult: the address of a point and the places near it.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class ReverseGeoCodeResult extends SearchResult {

    /** The address split into its parts; the city keeps its "市", e.g. "上海市". */
    public static class AddressComponent {
        public String province;
        public String city;
        public String district;
        public String street;
        public String streetNumber;
    }

    private final String address;
    private final LatLng location;
    private final AddressComponent addressDetail;
    private final List<PoiInfo> poiList;

    ReverseGeoCodeResult(ERRORNO error, String address, LatLng location, AddressComponent addressDetail,
                         List<PoiInfo> poiList) {
        super(error);
        this.address = address;
        this.location = location;
        this.addressDetail = addressDetail;
        this.poiList = poiList;
    }

    /** Full address, e.g. "上海市黄浦区南京东路300号". */
    public String getAddress() {
        return address;
    }

    /** The point that was looked up. */
    public LatLng getLocation() {
        return location;
    }

    public AddressComponent getAddressDetail() {
        return addressDetail;
    }

    /** Places near the point, nearest first; a list the caller may change. */
    public List<PoiInfo> getPoiList() {
        return poiList;
    }
}

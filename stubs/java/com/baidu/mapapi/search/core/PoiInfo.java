// Stand-in for the Baidu Map SDK's PoiInfo: one point of interest (name, address, city, location).
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class PoiInfo {
    public String name;
    /** Address within the city, e.g. "黄浦区南京东路300号". */
    public String address;
    public String city;
    public LatLng location;
}

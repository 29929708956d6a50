// Replacement data for the Baidu search servers: one named place of the PlaceTable with its address parts.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class Place {
    public final String name;
    public final String province;
    public final String city;
    public final String district;
    public final String street;
    public final String streetNumber;
    public final LatLng location;

    Place(String name, String province, String city, String district, String street,
          String streetNumber, double latitude, double longitude) {
        this.name = name;
        this.province = province;
        this.city = city;
        this.district = district;
        this.street = street;
        this.streetNumber = streetNumber;
        this.location = new LatLng(latitude, longitude);
    }

    /** Address within the city, as a POI carries it: "黄浦区南京东路300号". */
    public String getAddress() {
        return district + street + streetNumber;
    }

    /** Full address as geocoding formats it: "上海市黄浦区南京东路300号". */
    public String getFullAddress() {
        return formatAddress(province, city, district, street, streetNumber);
    }

    /**
     * Joins the parts that are set; the province is left out when it is the city itself
     * (上海市, 北京市).
     */
    public static String formatAddress(String province, String city, String district, String street,
                                       String streetNumber) {
        StringBuilder sb = new StringBuilder();
        for (String part : new String[]{province != null && province.equals(city) ? null : province,
                city, district, street, streetNumber}) {
            if (part != null) {
                sb.append(part);
            }
        }
        return sb.toString();
    }

    public PoiInfo toPoiInfo() {
        PoiInfo info = new PoiInfo();
        info.name = name;
        info.address = getAddress();
        info.city = city;
        info.location = location;
        return info;
    }
}

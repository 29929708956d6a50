// Stand-in for the Baidu Location SDK's BDLocation: one location fix with its address fields.
package com.baidu.location;

/**
 * A fix as reported by {@link LocationClient}. A failed fix has coordinates of
 * {@link Double#MIN_VALUE} (as the SDK reports them) and no address fields (null).
 */
public class BDLocation {
    private final double latitude;
    private final double longitude;
    private final String province;
    private final String city;
    private final String district;
    private final String street;
    private final String streetNumber;
    private final String addrStr;

    BDLocation(double latitude, double longitude, String province, String city,
               String district, String street, String streetNumber, String addrStr) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.province = province;
        this.city = city;
        this.district = district;
        this.street = street;
        this.streetNumber = streetNumber;
        this.addrStr = addrStr;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getProvince() {
        return province;
    }

    /** City name as the SDK gives it, e.g. "上海市"; null for a failed fix or without address. */
    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getStreet() {
        return street;
    }

    public String getStreetNumber() {
        return streetNumber;
    }

    /** Full address text, e.g. "上海市黄浦区南京东路300号". */
    public String getAddrStr() {
        return addrStr;
    }
}

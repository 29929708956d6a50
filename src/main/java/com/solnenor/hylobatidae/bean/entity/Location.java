/*
 * Mutable user location, built either with the empty constructor and setters or as a one-time copy
 * of a Baidu BDLocation. city and cityText start out equal, but cityText can be changed on its own
 * for display. UserAddressListParser.createAddress reads city, not cityText, so a changed display
 * name never reaches a saved address.
 */
package com.solnenor.hylobatidae.bean.entity;

import com.baidu.location.BDLocation;

/**
 * 用户位置。city 为 null 表示定位结果里没有城市。
 */
public class Location {
    private double latitude;
    private double longitude;
    private String province;
    private String city;
    // 显示用的城市名
    private String cityText;
    private String district;
    private String street;
    private String streetNumber;
    private String address;

    /**
     * Leaves latitude and longitude at 0.0 and every string null until the setters fill them.
     */
    public Location() {
    }

    /**
     * 复制一次百度定位结果
     */
    public Location(BDLocation bdLocation) {
        this.latitude = bdLocation.getLatitude();
        this.longitude = bdLocation.getLongitude();
        this.province = bdLocation.getProvince();
        this.city = bdLocation.getCity();
        // Both city and cityText come from the same getCity call, so they differ only after
        // setCity or setCityText is called.
        this.cityText = bdLocation.getCity();
        this.district = bdLocation.getDistrict();
        this.street = bdLocation.getStreet();
        this.streetNumber = bdLocation.getStreetNumber();
        this.address = bdLocation.getAddrStr();
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    /**
     * This is the value copied into UserAddress.uaCity by createAddress.
     */
    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCityText() {
        return cityText;
    }

    public void setCityText(String cityText) {
        this.cityText = cityText;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getStreetNumber() {
        return streetNumber;
    }

    public void setStreetNumber(String streetNumber) {
        this.streetNumber = streetNumber;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}

/*
 * Latitude and longitude are fixed at construction and have no setters; address and serverName
 * start null and are filled in later through their setters.
 */
package com.solnenor.hylobatidae.utils.gps;

import java.io.Serializable;

/**
 * 一个坐标点（纬度、经度），可附带地址与服务点名称；可放入Bundle传递
 */
public class GpsInfo implements Serializable {
    private double latitude;
    private double longitude;
    private String address;
    private String serverName;

    /**
     * Latitude comes first, then longitude; swapping them silently stores a different point.
     */
    public GpsInfo(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }
}

/*
 * Describes a service point by a list of Baidu LatLng points, an address alias, a service id
 * string, and a separate float longitude and latitude.
 */
package com.solnenor.hylobatidae.bean.entity;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public class ServerPoint {
    /**
     * Null until set, and nothing here checks its size or order.
     */
    private List<LatLng> lngLat;
    private String addressAlias;
    private String serviceUuid;
    /**
     * Stored apart from lngLat and never derived from it, so the two can disagree unless the
     * caller keeps them in step.
     */
    private float longitude;
    private float latitude;

    public void setLngLat(List<LatLng> lngLat) {
        this.lngLat = lngLat;
    }

    public void setAddressAlias(String addressAlias) {
        this.addressAlias = addressAlias;
    }

    public void setServiceUuid(String serviceUuid) {
        this.serviceUuid = serviceUuid;
    }

    public List<LatLng> getLngLat() {
        return lngLat;
    }

    public String getAddressAlias() {
        return addressAlias;
    }

    public String getServiceUuid() {
        return serviceUuid;
    }

    public float getLongitude() {
        return longitude;
    }

    public void setLongitude(float longitude) {
        this.longitude = longitude;
    }

    public float getLatitude() {
        return latitude;
    }

    public void setLatitude(float latitude) {
        this.latitude = latitude;
    }
}

// Stand-in for the Baidu Location SDK's LocationClientOption: the settings a LocationClient runs with.
package com.baidu.location;

/**
 * Plain holder of the options. The stand-in reads the scan span (repeat interval) and whether
 * address fields are wanted; mode and coordinate type are kept as given.
 */
public class LocationClientOption {

    /**
     * Positioning mode; the SDK spells its high-accuracy constant this way.
     */
    public enum LocationMode {
        Hight_Accuracy
    }

    LocationMode locationMode = LocationMode.Hight_Accuracy;
    String coorType = "gcj02";
    int scanSpan;
    boolean isNeedAddress;

    public void setLocationMode(LocationMode mode) {
        this.locationMode = mode;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    /**
     * Interval between fixes in ms; below 1000 a single fix is reported per start().
     */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setIsNeedAddress(boolean isNeedAddress) {
        this.isNeedAddress = isNeedAddress;
    }
}

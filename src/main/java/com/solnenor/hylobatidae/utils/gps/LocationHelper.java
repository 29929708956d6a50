/*
 * Wraps a Baidu LocationClient. The constructor builds the client on the application context and
 * applies fixed options; start registers a listener and begins updates, and stop halts them.
 */
package com.solnenor.hylobatidae.utils.gps;

import android.content.Context;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

public class LocationHelper {
    private LocationClient client;
    private LocationClientOption.LocationMode locationMode = LocationClientOption.LocationMode.Hight_Accuracy;
    private String coordType = "bd09ll";
    /**
     * 3 * 60 * 60 * 1000 = 10,800,000 ms, so a scan every three hours.
     */
    private int scanInterval = 3 * 60 * 60 * 1000;

    public LocationHelper(Context context) {
        client = new LocationClient(context.getApplicationContext());
        applyOptions();
    }

    public void start(BDLocationListener listener){
        client.registerLocationListener(listener);
        client.start();
    }

    /**
     * Stops the updates that start() began, so the listener and its owner are no longer held.
     */
    public void stop(){
        client.stop();
    }

    /**
     * Builds a fresh option from the fields on every call, and the constructor runs it before any
     * start.
     */
    public void applyOptions() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(locationMode);
        option.setCoorType(coordType);
        option.setScanSpan(scanInterval);
        option.setIsNeedAddress(true);
        client.setLocOption(option);
    }
}

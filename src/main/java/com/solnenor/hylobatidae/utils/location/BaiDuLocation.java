/*
 * Sets up a Baidu location client for high-accuracy fixes in bd09ll coordinates with address
 * details, repeating every three hours. The client is started and stopped around a listener
 * supplied by the caller.
 */
package com.solnenor.hylobatidae.utils.location;

import android.content.Context;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

public class BaiDuLocation {

    private LocationClient mLocationClient;
    private LocationClientOption.LocationMode locationMode = LocationClientOption.LocationMode.Hight_Accuracy;// 可选，默认高精度，设置定位模式，高精度，低功耗，仅设备
    private String coordType = "bd09ll";// 可选，默认gcj02，设置返回的定位结果坐标系
    /**
     * 3 × 60 × 60 × 1000 = 10800000 ms, which is three hours between fixes.
     */
    private int scanSpan = 3 * 60 * 60 * 1000;// 可选，默认0，即仅定位一次，设置发起定位请求的间隔需要大于等于1000ms才是有效的

    public BaiDuLocation(Context context) {
        // The application context is kept so the client does not hold on to the calling activity.
        mLocationClient = new LocationClient(context.getApplicationContext());
        initConfig();
    }

    public void start(BDLocationListener locationListener) {
        // Each call to start registers another listener on the same client.
        mLocationClient.registerLocationListener(locationListener);
        mLocationClient.start();
    }

    public void stop() {
        mLocationClient.stop();
    }

    public void initConfig() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(locationMode);
        option.setCoorType(coordType);
        option.setScanSpan(scanSpan);
        option.setIsNeedAddress(true);
        mLocationClient.setLocOption(option);
    }
}

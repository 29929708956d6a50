// Stand-in for the Baidu Location SDK's LocationClient: reports a fix read from Java system properties.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.Place;
import com.baidu.mapapi.search.core.PlaceTable;

import java.util.ArrayList;
import java.util.List;

/**
 * There is no positioning hardware here, so the fix comes from system properties, read each time
 * a fix is reported:
 * <ul>
 * <li>{@code baidu.location.lat}, {@code baidu.location.lng}: the coordinates (taken as being in the
 * coordinate type the option asks for). Without both (or if not numbers) the fix fails: coordinates
 * of {@link Double#MIN_VALUE} and no city.</li>
 * <li>{@code baidu.location.province}, {@code .city}, {@code .district}, {@code .street},
 * {@code .streetNumber}, {@code .address}: the address fields. Any field not set is taken from
 * the nearest place of {@link PlaceTable} within {@link PlaceTable#MAX_ADDRESS_DISTANCE} metres.</li>
 * </ul>
 * Address fields are reported only when the option asks for them. Like the SDK, fixes reach the
 * listeners asynchronously on the main looper: one after start(), then one every scan span
 * (if at least 1000 ms) until stop().
 */
public class LocationClient {
    public static final String PROP_LAT = "baidu.location.lat";
    public static final String PROP_LNG = "baidu.location.lng";
    public static final String PROP_PREFIX = "baidu.location.";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            BDLocation location = readFix();
            for (BDLocationListener listener : new ArrayList<>(listeners)) {
                listener.onReceiveLocation(location);
            }
            if (started && option.scanSpan >= 1000) {
                handler.postDelayed(this, option.scanSpan);
            }
        }
    };

    /**
     * The context is not kept: the fix comes from settings, not from a system service.
     */
    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        handler.post(report);
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(report);
    }

    private BDLocation readFix() {
        double lat;
        double lng;
        try {
            lat = Double.parseDouble(System.getProperty(PROP_LAT, ""));
            lng = Double.parseDouble(System.getProperty(PROP_LNG, ""));
        } catch (NumberFormatException e) {
            return new BDLocation(Double.MIN_VALUE, Double.MIN_VALUE,
                    null, null, null, null, null, null);
        }
        if (!option.isNeedAddress) {
            return new BDLocation(lat, lng, null, null, null, null, null, null);
        }
        Place near = PlaceTable.nearest(new LatLng(lat, lng), PlaceTable.MAX_ADDRESS_DISTANCE);
        String province = prop("province", near == null ? null : near.province);
        String city = prop("city", near == null ? null : near.city);
        String district = prop("district", near == null ? null : near.district);
        String street = prop("street", near == null ? null : near.street);
        String streetNumber = prop("streetNumber", near == null ? null : near.streetNumber);
        String address = prop("address", city == null ? null
                : Place.formatAddress(province, city, district, street, streetNumber));
        return new BDLocation(lat, lng, province, city, district,
                street, streetNumber, address);
    }

    private static String prop(String field, String fallback) {
        return System.getProperty(PROP_PREFIX + field, fallback);
    }
}

// Stand-in for the Baidu Map SDK's BaiduMap: the map state behind a MapView (overlays, status, my-location, info window, listeners).
package com.baidu.mapapi.map;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Nothing is drawn; the map keeps what would be shown. Moving the map (setMapStatus or
 * animateMapStatus) changes the status at once and then, like the SDK's render thread, reports
 * start, change and finish to the OnMapStatusChangeListener later on the main looper. An
 * animation has no frames here, so it is the same immediate move.
 */
public class BaiduMap {

    public interface OnMapClickListener {
        void onMapClick(LatLng point);

        boolean onMapPoiClick(MapPoi poi);
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    /** The SDK's starting view: central Beijing at zoom 12. */
    private static final MapStatus INITIAL_STATUS = new MapStatus(new LatLng(39.915, 116.404), 12f);

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Overlay> overlays = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private MapStatus mapStatus = INITIAL_STATUS;
    private boolean myLocationEnabled;
    private MyLocationData myLocationData;
    private MyLocationConfiguration myLocationConfiguration;
    private InfoWindow infoWindow;
    private OnMapClickListener onMapClickListener;
    private OnMapStatusChangeListener onMapStatusChangeListener;
    private OnMarkerClickListener onMarkerClickListener;

    BaiduMap() {
    }

    public final Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.createOverlay();
        overlay.map = this;
        overlays.add(overlay);
        return overlay;
    }

    void removeOverlay(Overlay overlay) {
        overlays.remove(overlay);
        overlay.map = null;
    }

    public final MapStatus getMapStatus() {
        return mapStatus;
    }

    public final UiSettings getUiSettings() {
        return uiSettings;
    }

    public final void setMapStatus(MapStatusUpdate update) {
        move(update);
    }

    public final void animateMapStatus(MapStatusUpdate update) {
        move(update);
    }

    private void move(MapStatusUpdate update) {
        final MapStatus from = mapStatus;
        final MapStatus to = update.applyTo(from);
        mapStatus = to;
        handler.post(new Runnable() {
            @Override
            public void run() {
                OnMapStatusChangeListener listener = onMapStatusChangeListener;
                if (listener == null) {
                    return;
                }
                listener.onMapStatusChangeStart(from);
                listener.onMapStatusChange(to);
                listener.onMapStatusChangeFinish(to);
            }
        });
    }

    public final void setMyLocationEnabled(boolean enabled) {
        this.myLocationEnabled = enabled;
    }

    public final void setMyLocationData(MyLocationData data) {
        this.myLocationData = data;
    }

    /** The SDK 3.x spelling of setMyLocationConfiguration. */
    public final void setMyLocationConfigeration(MyLocationConfiguration configuration) {
        this.myLocationConfiguration = configuration;
    }

    /** One info window at a time: showing one replaces the last. */
    public final void showInfoWindow(InfoWindow window) {
        this.infoWindow = window;
    }

    public final void hideInfoWindow() {
        this.infoWindow = null;
    }

    public final void setOnMapClickListener(OnMapClickListener listener) {
        this.onMapClickListener = listener;
    }

    public final void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        this.onMapStatusChangeListener = listener;
    }

    public final void setOnMarkerClickListener(OnMarkerClickListener listener) {
        this.onMarkerClickListener = listener;
    }

    /** Called by MapView.onDestroy: drops everything and cancels undelivered status reports. */
    void destroy() {
        handler.removeCallbacksAndMessages(null);
        for (Overlay overlay : new ArrayList<>(overlays)) {
            removeOverlay(overlay);
        }
        infoWindow = null;
        myLocationEnabled = false;
        myLocationData = null;
        onMapClickListener = null;
        onMapStatusChangeListener = null;
        onMarkerClickListener = null;
    }
}

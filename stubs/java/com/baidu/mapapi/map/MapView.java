// Stand-in for the Baidu Map SDK's MapView: a plain FrameLayout holding a BaiduMap; it draws no map.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Inflated from layouts. The owner forwards its activity's pause, resume and destroy.
 */
public class MapView extends FrameLayout {
    private final BaiduMap map = new BaiduMap();
    private boolean zoomControlsShown = true;
    private boolean resumed = true;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final BaiduMap getMap() {
        return map;
    }

    public final void showZoomControls(boolean show) {
        this.zoomControlsShown = show;
    }

    public final void onPause() {
        resumed = false;
    }

    public final void onResume() {
        resumed = true;
    }

    public final void onDestroy() {
        resumed = false;
        map.destroy();
    }
}

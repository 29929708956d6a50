/*
 * Plans a driving route from a stored start location to a destination passed in the launching
 * intent, draws it on a Baidu map, and offers outside navigation to that destination. initControl
 * reads both points, registers this activity as the search listener and starts the search.
 * onGetDrivingRouteResult later draws the first route, fits the camera, and pins an info window at
 * the destination; a click on that window calls navigate. mv_route must already be bound by
 * initView when initControl runs. The map view and the search object follow the activity lifecycle
 * until onDestroy releases them.
 */
package com.solnenor.hylobatidae.aty;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.DrivingRouteOverlay;
import com.baidu.mapapi.overlayutil.OverlayManager;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.solnenor.hylobatidae.R;
import com.solnenor.hylobatidae.aty.base.ToolBarActivity;
import com.solnenor.hylobatidae.utils.ToastUtils;
import com.solnenor.hylobatidae.utils.gps.CoordinateConverter;
import com.solnenor.hylobatidae.utils.gps.GpsInfo;

public class ServerPointRoutePlanActivity extends ToolBarActivity implements BaiduMap.OnMapClickListener, OnGetRoutePlanResultListener {
    int nodeIndex = -1;
    RouteLine route = null;
    /**
     * Holds the overlay of the latest route; it stays null until the first successful result,
     * which is why changeRouteIcon does nothing before then.
     */
    OverlayManager routeOverlay = null;
    /**
     * Flipped by changeRouteIcon; its value before the flip picks the button label and the toast
     * that are shown.
     */
    boolean useDefaultIcon = false;
    MapView mv_route = null;
    BaiduMap bm_route = null;
    // 搜索相关
    RoutePlanSearch mSearch = null;
    private GpsInfo endGps;
    private GpsInfo startGps;
    private TextView tv_address;
    private TextView tv_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_server_point_route_plan);
        setTitle("网点导航");
        setSwipeBackEnable(false);
    }

    @Override
    public void initView() {
        mv_route = (MapView) findViewById(R.id.mv_route);
    }

    @Override
    public void initControl() {
        // The launching intent must carry extras with a serializable GpsInfo under "endGps"; with
        // no extras, getExtras() returns null and this line throws.
        endGps = (GpsInfo) getIntent().getExtras().getSerializable("endGps");
        // The start point is the location stored behind getSp(), not a fresh position fix.
        startGps = new GpsInfo(getSp().getLocation().getLatitude(),
                getSp().getLocation().getLongitude());
        mv_route.showZoomControls(false);
        bm_route = mv_route.getMap();
        bm_route.setOnMapClickListener(this);
        // 初始化搜索模块，注册事件监听
        mSearch = RoutePlanSearch.newInstance();
        mSearch.setOnGetRoutePlanResultListener(this);
        // Runs last because the search must exist and have this activity registered as its
        // listener before a result can be delivered.
        initRoutePlan();
    }

    /**
     * Starts a driving search between the two points, passing the getLatitude/getLongitude values to the
     * map SDK unchanged; the route is drawn only when the result callback arrives.
     */
    public void initRoutePlan() {
        DrivingRoutePlanOption option = new DrivingRoutePlanOption();
        LatLng startPoint = new LatLng(
                startGps.getLatitude(), startGps.getLongitude());
        LatLng endPoint = new LatLng(endGps.getLatitude(), endGps.getLongitude());
        PlanNode stNode = PlanNode.withLocation(startPoint);
        PlanNode enNode = PlanNode.withLocation(endPoint);
        option.from(stNode);
        option.to(enNode);
        // The search is asynchronous; its outcome arrives later in onGetDrivingRouteResult.
        mSearch.drivingSearch(option);

    }

    public void changeRouteIcon(View v) {
        // There is nothing to redraw until a route overlay exists.
        if (routeOverlay == null) {
            return;
        }
        if (useDefaultIcon) {
            ((Button) v).setText("自定义起终点图标");
            Toast.makeText(this,
                    "将使用系统起终点图标",
                    Toast.LENGTH_SHORT).show();

        } else {
            ((Button) v).setText("系统起终点图标");
            Toast.makeText(this,
                    "将使用自定义起终点图标",
                    Toast.LENGTH_SHORT).show();

        }
        // The flag flips after the messages, so when it was false the button now shows the
        // system-icon label and the flag becomes true.
        useDefaultIcon = !useDefaultIcon;
        routeOverlay.removeFromMap();
        // Removing and then re-adding the overlay redraws its route and markers.
        routeOverlay.addToMap();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {

    }

    @Override
    public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {
    }

    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {
        // A null result or any error code ends here with a not-found toast, and any route drawn
        // earlier stays on the map.
        if (drivingRouteResult == null || drivingRouteResult.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(ServerPointRoutePlanActivity.this, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
            return;
        }
        if (drivingRouteResult.error == SearchResult.ERRORNO.NO_ERROR) {
            nodeIndex = -1;

            // Only the first returned route line is kept in route and drawn.
            route = drivingRouteResult.getRouteLines().get(0);
            DrivingRouteOverlay overlay = new CustomDrivingRouteOverlay(bm_route);
            routeOverlay = overlay;
            // Marker taps on the map are passed to the new overlay.
            bm_route.setOnMarkerClickListener(overlay);
            overlay.setData(drivingRouteResult.getRouteLines().get(0));
            overlay.addToMap();
            // Moves and zooms the camera so the whole route fits on screen.
            overlay.zoomToSpan();

            InfoWindow.OnInfoWindowClickListener listener = new InfoWindow.OnInfoWindowClickListener() {
                @Override
                public void onInfoWindowClick() {
                    navigate();
                }
            };
            LatLng ll = new LatLng(endGps.getLatitude(), endGps.getLongitude());
            // Inflated without a parent because the view is only rendered into a bitmap, so its
            // texts must be set before fromView captures it below.
            View view = getLayoutInflater().inflate(R.layout.server_point_info_window, null);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_address = (TextView) view.findViewById(R.id.tv_address);
            tv_address.setText(endGps.getAddress());
            tv_name.setText(endGps.getServerName());
            // Anchored at the destination with a fixed vertical offset; the listener makes a tap
            // on the window call navigate().
            InfoWindow mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(view), ll, -110, listener);
            bm_route.showInfoWindow(mInfoWindow);

        }
    }

    @Override
    public void onMapClick(LatLng latLng) {
    }

    @Override
    public boolean onMapPoiClick(MapPoi mapPoi) {
        return false;
    }

    @Override
    protected void onPause() {
        // The map view is forwarded pause, resume and destroy so it tracks the activity lifecycle;
        // onDestroy also releases the route search before the map.
        mv_route.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        mv_route.onResume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        mSearch.destroy();
        mv_route.onDestroy();
        super.onDestroy();
    }

    //自定义起终点图标
    private class CustomDrivingRouteOverlay extends DrivingRouteOverlay {

        /**
         * Draws the route the same way as DrivingRouteOverlay but replaces the start and end
         * markers with the icon_start and icon_end drawables; a new instance is built for each
         * successful result.
         */
        public CustomDrivingRouteOverlay(BaiduMap baiduMap) {
            super(baiduMap);
        }

        @Override
        public BitmapDescriptor getStartMarker() {
            return BitmapDescriptorFactory.fromResource(R.drawable.icon_start);
        }

        @Override
        public BitmapDescriptor getTerminalMarker() {
            return BitmapDescriptorFactory.fromResource(R.drawable.icon_end);
        }
    }

    /**
     * 导航到网点
     */
    private void navigate() {
        // endGps is treated as BD-09 here and converted to WGS-84 for the geo: URI, because other
        // map apps read geo: coordinates as WGS-84.
        GpsInfo wgs84Info = CoordinateConverter.bd09ToWgs84(endGps.getLatitude(), endGps.getLongitude());

        try {
            // Builds geo:lat,lng?q=address with the address percent-encoded, so an address such as
            // "A B" is sent as q=A%20B.
            Uri mUri = Uri.parse("geo:"+wgs84Info.getLatitude()+","+wgs84Info.getLongitude()+"?q="+ Uri.encode(endGps.getAddress()));
            Intent intent = new Intent(Intent.ACTION_VIEW, mUri);
            startActivity(intent);
        } catch (Exception e) {
            // Reached when startActivity throws, for example when no installed app handles the
            // geo: view intent.
            ToastUtils.showShort(this,
                    this.getString(R.string.map_tip));
        }
    }

}

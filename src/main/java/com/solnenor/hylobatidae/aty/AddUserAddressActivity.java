/*
 * Lets the user pick a spot on a map, check it against service-area polygons loaded from the
 * server, fill in contact details and submit a new user address tied to a stored service-point
 * uuid. A ViewFlipper holds three pages: child 0 is the map with the nearby-POI list, child 1 is
 * keyword search and child 2 is the address form; the title button and back handling move between
 * them. onCreate centers the map on the stored location, queryServerPoint then draws service
 * polygons and markers and reverse-geocodes the map center. Every finished map move
 * reverse-geocodes again, which refreshes the POI list, the shared loc and the in-area flag.
 * Submitting the form reverse-geocodes curPoi once more while the loading dialog is up, and that
 * callback calls addAddress.
 */
package com.solnenor.hylobatidae.aty;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polygon;
import com.baidu.mapapi.map.PolygonOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.utils.SpatialRelationUtil;
import com.solnenor.hylobatidae.R;
import com.solnenor.hylobatidae.adapter.PoiAdapter;
import com.solnenor.hylobatidae.app.MApplication;
import com.solnenor.hylobatidae.aty.base.ToolBarActivity;
import com.solnenor.hylobatidae.bean.parser.ServerPointParser;
import com.solnenor.hylobatidae.bean.parser.UserAddressListParser;
import com.solnenor.hylobatidae.bean.entity.BaseBean;
import com.solnenor.hylobatidae.bean.entity.Location;
import com.solnenor.hylobatidae.bean.entity.SPLayer;
import com.solnenor.hylobatidae.bean.entity.ServerPoint;
import com.solnenor.hylobatidae.bean.entity.UserAddress;
import com.solnenor.hylobatidae.utils.http.ApiResponseHandler;
import com.solnenor.hylobatidae.utils.PhoneUtils;
import com.solnenor.hylobatidae.utils.LogUtils;
import com.solnenor.hylobatidae.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取车辆位置
 */
public class AddUserAddressActivity extends ToolBarActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /* 默认服务半径 */
    private static final int SERVICE_RADIUS = 2000;

    private Button titleBtn;
    private BaiduMap baiduMap;
    private MapView mapView;
    private ViewFlipper vf;
    private EditText locAd, locName, locPhone, locAlia, locMark;
    private ListView poiList, carLocList;
    private PoiAdapter poiListApt, carPoiListApt;
    private TextView searchCarLoc;
    private ImageView locCenterPoint;// 中央触控点
    private TextView TVMapTip;
    private MApplication mApplication;// 上下文
    /**
     * Written only by isContainsPoint: true when the last checked point lay inside some service
     * polygon. It picks the map tip text in hideLocLoading and the out-of-area toast on the title
     * button.
     */
    private boolean isPolygonContainsPoint = false;
    GeoCoder mGeoCoder;// 地理位置编码api
    PoiSearch poiSearch;

    /**
     * POIs from the last successful reverse geocode, with index 0 replaced by curPoi so the first
     * row is always the current point.
     */
    private List<PoiInfo> poiInfos;
    /**
     * Set to null after a map drag that was not caused by a list tap; the next successful geocode
     * result rebuilds it from the returned address and location.
     */
    private PoiInfo curPoi;// 当前点
    /**
     * Starts as the stored location and is rebuilt on each successful reverse geocode. Its city
     * scopes every keyword search, and it is the location sent by addAddress.
     */
    private Location loc;// 当前用户位置

    private InfoWindow mInfoWindow;

    private ArrayList<ServerPoint> serverPoints;// 服务点结构体
    /**
     * spLayer.indexOfMarker returns an index into this list, so resetOverlay clears both together
     * and initServerPointOverlay appends to both in the same step.
     */
    private ArrayList<ServerPoint> markerPoints = new ArrayList<ServerPoint>();// 有覆盖物的服务点，与spLayer同序
    private SPLayer spLayer = new SPLayer();// 服务点覆盖物集合
    BitmapDescriptor serverPointIcon = BitmapDescriptorFactory
            .fromResource(R.drawable.map_b);// 服务点图标

    /**
     * Set by onItemClick just before the map is animated, so the next onMapStatusChangeFinish
     * keeps the tapped curPoi instead of clearing it and geocoding the center.
     */
    private boolean isUserClick = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loc_car);

        setTitle("车辆位置");
        // titleBtn is used right after setContentView, so this relies on initView having already
        // assigned it.
        titleBtn.setText("下一步");

        getSwipeBackLayout().setEnableGesture(false);

        mApplication = (MApplication) getApplication();
        // initMapView must center the map first, because the server-point callback
        // reverse-geocodes whatever the map center is at that moment.
        initMapView();
        queryServerPoint();
    }

    @Override
    public void initView() {
        // The title button is taken as the third child of the title layout, by position.
        titleBtn = (Button) getTitleLayout().getChildAt(2);

        vf = (ViewFlipper) findViewById(R.id.vfLocCar);
        TVMapTip = (TextView) findViewById(R.id.TVMapTip);

        mapView = (MapView) findViewById(R.id.mapView);
        mapView.showZoomControls(false);
        baiduMap = mapView.getMap();
        locCenterPoint = (ImageView) findViewById(R.id.locCenterPoint);

        poiList = (ListView) findViewById(R.id.poiList);
        searchCarLoc = (TextView) findViewById(R.id.searchCarLoc);
        carLocList = (ListView) findViewById(R.id.carLocList);
        findViewById(R.id.searchLoc).setOnClickListener(this);

        // 完善地址页面
        locAd = (EditText) findViewById(R.id.locAd);
        locName = (EditText) findViewById(R.id.locName);
        locPhone = (EditText) findViewById(R.id.locPhone);
        locAlia = (EditText) findViewById(R.id.locAlia);
        locMark = (EditText) findViewById(R.id.locMark);
    }

    @Override
    public void initControl() {
        findViewById(R.id.locUser).setOnClickListener(this);
        findViewById(R.id.searchLocAd).setOnClickListener(this);
        poiList.setOnItemClickListener(this);
        carLocList.setOnItemClickListener(this);

        setBackButtonOnClickListener(this);
        setControlButtonOnClickListener(this);

        searchCarLoc.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Fires on every keystroke with no loading dialog; loc must be non-null here,
                // which initMapView ensures by loading it from stored preferences.
                String city = loc.getCity();
                if (!TextUtils.isEmpty(city)
                        && !TextUtils.isEmpty(searchCarLoc.getText())) {
                    poiSearch.searchInCity((new PoiCitySearchOption())
                            .city(city).keyword(
                                    searchCarLoc.getText().toString()));
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // baiduMap地图事件
        baiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                // The center pin bounces 30 px up and back, taking 200 ms each way (one reverse
                // repeat).
                TranslateAnimation anim = new TranslateAnimation(0, 0, 0, -30);
                anim.setDuration(200);
                anim.setRepeatCount(1);
                anim.setRepeatMode(Animation.REVERSE);
                // 给XML里的view指定播放的动画
                locCenterPoint.setAnimation(anim);
                // 触发动画
                anim.start();
                // Disables the title button until a geocode result or the list-tap branch calls
                // hideLocLoading.
                showLocLoding();
                if (isUserClick) {
                    isUserClick = false;
                    // A list tap already chose curPoi, so only the in-area check runs, at that
                    // POI's coordinates, and no geocode is sent.
                    isContainsPoint(new LatLng(curPoi.location.latitude,
                            curPoi.location.longitude));
                    hideLocLoading();
                } else {
                    // Cleared so the geocode callback builds a fresh curPoi from the new map
                    // center rather than keeping a stale one.
                    curPoi = null;
                    mGeoCoder.reverseGeoCode((new ReverseGeoCodeOption())
                            .location(baiduMap.getMapStatus().target));
                }
            }
        });

        // 地理位置编码查询监听
        mGeoCoder = GeoCoder.newInstance();
        mGeoCoder
                .setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {

                    @Override
                    public void onGetReverseGeoCodeResult(
                            ReverseGeoCodeResult result) {
                        if (result != null
                                && result.error == SearchResult.ERRORNO.NO_ERROR) {
                            if (poiListApt == null) {
                                poiListApt = new PoiAdapter(
                                        AddUserAddressActivity.this);
                                poiList.setAdapter(poiListApt);
                            }

                            poiList.clearChoices();

                            // For example, with a result of 5 POIs the first is overwritten by
                            // curPoi, still leaving 5 rows; a null or empty list becomes a one-row
                            // list holding curPoi.
                            poiInfos = result.getPoiList();
                            if (curPoi == null) {
                                curPoi = new PoiInfo();
                                curPoi.address = result.getAddress();
                                curPoi.location = result.getLocation();
                                curPoi.city = result.getAddressDetail().city;
                            }
                            if (poiInfos != null && !poiInfos.isEmpty()) {
                                poiInfos.set(0, curPoi);
                            } else {
                                poiInfos = new ArrayList<PoiInfo>();
                                poiInfos.add(curPoi);
                            }
                            poiListApt.setItems(poiInfos);
                            // The first row is checked because it always holds the current point.
                            poiList.setItemChecked(0, true);

                            // loc is rebuilt from every successful result, so after a form
                            // submission it matches the re-geocoded curPoi that addAddress sends.
                            loc = new Location();
                            loc.setAddress(result.getAddress());
                            loc.setCityText(result.getAddressDetail().city);
                            loc.setCity(result.getAddressDetail().city);
                            loc.setLatitude(result.getLocation().latitude);
                            loc.setLongitude(result.getLocation().longitude);
                            loc.setStreetNumber(result.getAddressDetail().streetNumber);
                            loc.setStreet(result.getAddressDetail().street);
                            loc.setProvince(result.getAddressDetail().province);
                            loc.setDistrict(result.getAddressDetail().district);

                            // 是否正在添加地址
                            if (isShowLoading()) {
                                addAddress();
                            } else {
                                if (curPoi == null) {
                                    hideLocLoading();
                                    return;
                                }
                                updateAddressViewData(curPoi.address,
                                        curPoi.name);
                                try {
                                    // Containment is checked at the map center; a
                                    // NullPointerException anywhere in this check is swallowed.
                                    isContainsPoint(new LatLng(baiduMap
                                            .getMapStatus().target.latitude,
                                            baiduMap.getMapStatus().target.longitude));
                                } catch (NullPointerException e) {
                                }
                            }
                            hideLocLoading();
                        } else {
                            // On a failed lookup hideLocLoading is not called, so the title button
                            // stays disabled until a later lookup succeeds; a pending add-address
                            // dialog is closed so the address can be sent again.
                            if (isShowLoading()) {
                                hideLoading();
                                ToastUtils.showShort(AddUserAddressActivity.this, "附近地址查询失败");
                            }
                            TVMapTip.setText("附近地址查询失败");
                        }
                    }

                    @Override
                    public void onGetGeoCodeResult(GeoCodeResult arg0) {

                    }
                });

        // POI地址搜索
        poiSearch = PoiSearch.newInstance();
        poiSearch
                .setOnGetPoiSearchResultListener(new OnGetPoiSearchResultListener() {

                    @Override
                    public void onGetPoiResult(PoiResult result) {
                        // The dialog is closed first, whichever path started the search, including
                        // the no-result path.
                        hideLoading();
                        if (result == null
                                || result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
                            ToastUtils.showShort(AddUserAddressActivity.this,
                                    "未找到结果");
                            return;
                        }
                        // Results are shown only while the search page is visible; results that
                        // arrive after leaving it are dropped.
                        if (result.error == SearchResult.ERRORNO.NO_ERROR
                                && vf.getDisplayedChild() == 1) {

                            if (carPoiListApt == null) {
                                carPoiListApt = new PoiAdapter(
                                        AddUserAddressActivity.this);
                                carLocList.setAdapter(carPoiListApt);
                            }
                            carPoiListApt.setItems(result.getAllPoi());
                        }
                    }

                    @Override
                    public void onGetPoiDetailResult(PoiDetailResult arg0) {

                    }
                });

    }

    private void initMapView() {

        baiduMap.setMyLocationEnabled(true);
        // Starts at zoom 17, and tilting gestures are turned off.
        baiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(17));
        baiduMap.getUiSettings().setOverlookingGesturesEnabled(false);
		baiduMap.setMyLocationConfigeration(new MyLocationConfiguration(
				MyLocationConfiguration.LocationMode.NORMAL, false, null));
        // 上次位置信息
        sp = getSp();
        // The address field is prefilled from the last stored location before any geocode has run.
        loc = sp.getLocation();
        updateAddressViewData(loc.getAddress(), null);

        // 上次位置
        MyLocationData locationData = new MyLocationData.Builder()
                .latitude(loc.getLatitude()).longitude(loc.getLongitude())
                .build();
        // The my-location marker and the map center are both placed on the stored coordinates; the
        // real lookup waits for the server points.
        baiduMap.setMyLocationData(locationData);
        baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(loc
                .getLatitude(), loc.getLongitude())));

        // Keeps the title button disabled until the first geocode result arrives.
        showLocLoding();

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.locAd:
                // 重新定位
                titleBtn.setText("下一步");
                vf.setDisplayedChild(0);
                break;
            // The title button text is blanked on the search page; pressing it there only blanks
            // it again.
            case R.id.searchLocAd:
                // 搜索定位
                vf.setDisplayedChild(1);
                titleBtn.setText("");
                break;
            case R.id.searchLoc:

                // POI关键字检索
                String city = loc.getCity();
                if (!TextUtils.isEmpty(city)
                        && !TextUtils.isEmpty(searchCarLoc.getText())) {
                    // Same search as the text watcher, but with a loading dialog that
                    // onGetPoiResult closes.
                    showLoading("搜索中...");
                    poiSearch.searchInCity((new PoiCitySearchOption())
                            .city(city).keyword(
                                    searchCarLoc.getText().toString()));
                }
                break;
            case R.id.locUser:
                // 定位用户位置
                updateMap(sp.getLocation().getLatitude(), sp.getLocation().getLongitude());
                break;
            case R.id.titleBack:
                if (vf.getDisplayedChild() == 0) {
                    finish();
                } else {
                    // 重新定位
                    titleBtn.setText("下一步");
                    vf.setDisplayedChild(0);
                }
                break;
            case R.id.titleBtn:
                // The out-of-area toast is only a warning; execution continues, and the form page
                // opens whenever any server points were loaded.
                if (!isPolygonContainsPoint && vf.getDisplayedChild() == 0) {
                    ToastUtils.showLong(AddUserAddressActivity.this,
                            "您所在的区域暂时不能服务");
                }
                if (vf.getDisplayedChild() == 0) {
                    if (serverPoints != null && !serverPoints.isEmpty()) {
                        vf.setDisplayedChild(2);
                        titleBtn.setText("确定");
                    } else {
                        ToastUtils.showShort(this, "抱歉，未查找到附近的服务点信息，无法添加地址。");
                    }

                } else if (vf.getDisplayedChild() == 1) {
                    titleBtn.setText("");
                } else {
                    // 完成填写，填加使用地址
                    if (!checkAddressForm()) {
                        // 添加地址
                        showLoading("正在添加地址");

                        // The geocode callback sees the dialog still showing and calls addAddress
                        // with the refreshed loc.
                        mGeoCoder.reverseGeoCode((new ReverseGeoCodeOption())
                                .location(curPoi.location));
                    }
                }
                break;

            default:
                break;

        }

    }

    /**
     * 点击列表
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        if (parent.getId() == poiList.getId()) {
            // A tap on the nearby list only swaps curPoi and the address text; the later map move
            // skips geocoding because of isUserClick.
            curPoi = (PoiInfo) poiListApt.getItem(position);
            updateAddressViewData(curPoi.address, curPoi.name);
        } else if (parent.getId() == carLocList.getId()) {
            curPoi = (PoiInfo) carPoiListApt.getItem(position);
            // A search pick is geocoded explicitly here, since the map-finish listener will skip
            // geocoding for this move.
            mGeoCoder.reverseGeoCode((new ReverseGeoCodeOption())
                    .location(new LatLng(curPoi.location.latitude,
                            curPoi.location.longitude)));
            titleBtn.setText("下一步");
            vf.setDisplayedChild(0);
        }
        // Set for both lists before updateMap, because the animation ends in
        // onMapStatusChangeFinish, which reads and resets the flag.
        isUserClick = true;
        updateMap(curPoi.location.latitude, curPoi.location.longitude);
    }

    private void updateAddressViewData(String address, String name) {
        // A null or empty address becomes "", so setSelection below always gets a valid length.
        if (TextUtils.isEmpty(address)) {
            address = "";
        }
        if (!TextUtils.isEmpty(name)) {
            // Joined with no separator: address "A路1号" and name "B大厦" give "A路1号B大厦".
            address = address + name;
        }

        locAd.setText(address);
        locAd.setSelection(address.length());
    }

    /**
     * 更新地图显示
     */
    private void updateMap(double latitude, double longitude) {
        // Animated, so onMapStatusChangeFinish runs once the move ends.
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(
                latitude, longitude)));
    }

    /**
     * 重绘地图服务点overlay
     */
    private void resetOverlay() {
        // Removes the old overlays before redrawing, so repeated server responses do not stack
        // duplicate polygons and markers.
        spLayer.clearLayer();
        markerPoints.clear();
        initServerPointOverlay();
    }

    /**
     * 覆盖物
     */
    private void initServerPointOverlay() {
        // A null list means nothing has been loaded, so nothing is drawn and no marker listener is
        // set.
        if (serverPoints == null) {
            return;
        }

        // 覆盖物生成
        String spUuid = sp.getString("server_point_uuid", "");
        for (int i = 0; i < serverPoints.size(); i++) {
            // Points without a polygon are skipped, so markerPoints can be shorter than
            // serverPoints and only markerPoints lines up with spLayer.
            if (serverPoints.get(i).getLngLat() == null
                    || serverPoints.get(i).getLngLat().isEmpty()) {
                continue;
            }
            // The map jumps without animation to the service point whose uuid is stored in
            // preferences, if it is drawn here.
            if (serverPoints.get(i).getServiceUuid().equals(spUuid)) {
                baiduMap.setMapStatus(MapStatusUpdateFactory
                        .newLatLng(new LatLng(serverPoints.get(i)
                                .getLatitude(), serverPoints.get(i)
                                .getLongitude())));
            }
            OverlayOptions polygonOptions = new PolygonOptions()
                    .points(serverPoints.get(i).getLngLat())
                    .stroke(new Stroke(3, 0x990080FF)).zIndex(4)
                    .fillColor(0x660080FF);

            // 添加一个图标覆盖物
            LatLng point = new LatLng(serverPoints.get(i).getLatitude(),
                    serverPoints.get(i).getLongitude());
            OverlayOptions option = new MarkerOptions().position(point)
                    .icon(serverPointIcon).zIndex(5);

            // The polygon and the marker are registered as one pair, and the matching ServerPoint
            // is appended right after, keeping the indices aligned.
            spLayer.addLayer((Polygon) baiduMap.addOverlay(polygonOptions),
                    (Marker) baiduMap.addOverlay(option));
            markerPoints.add(serverPoints.get(i));
        }
        // Replaced on each redraw; the handler returns true for every marker, including ones not
        // in spLayer.
        baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {

            /**
             * 显示气泡
             */
            @Override
            public boolean onMarkerClick(final Marker marker) {
                if (spLayer.containMarker(marker)) {

                    // 更新气泡位置,并显示
                    Button button = new Button(getApplicationContext());
                    button.setTextColor(Color.BLACK);
                    button.setGravity(Gravity.CENTER_HORIZONTAL);
                    // The bubble text is the service point's address alias, looked up by the
                    // marker's index in spLayer.
                    button.setText(markerPoints.get(spLayer
                            .indexOfMarker(marker)).getAddressAlias());
                    button.setBackgroundResource(R.drawable.popup);

                    final ServerPoint point = markerPoints.get(spLayer
                            .indexOfMarker(marker));
                    final String uuid = point.getServiceUuid();

                    // Tapping the bubble opens the detail screen with the point's uuid and its
                    // coordinates as doubles, then hides the bubble.
                    InfoWindow.OnInfoWindowClickListener listener = new InfoWindow.OnInfoWindowClickListener() {
                        public void onInfoWindowClick() {
                            Intent intent = new Intent(AddUserAddressActivity.this, ServerPointDetailActivity.class);
                            intent.putExtra("accountUuid", uuid);
                            intent.putExtra("long", (double) point.getLongitude());
                            intent.putExtra("lat", (double) point.getLatitude());
                            startActivity(intent);
                            baiduMap.hideInfoWindow();
                        }
                    };
                    LatLng ll = marker.getPosition();
                    mInfoWindow = new InfoWindow(
                            BitmapDescriptorFactory.fromView(button), ll, -70,
                            listener);
                    baiduMap.showInfoWindow(mInfoWindow);

                }
                return true;
            }
        });

        // After redrawing, the flag is recomputed for loc, the last geocoded location.
        isContainsPoint(new LatLng(loc.getLatitude(), loc.getLongitude()));

        mapView.onPause();
        mapView.onResume();
    }

    /**
     * 判断是否在服务范围内
     */
    private void isContainsPoint(LatLng target) {
        // With no list loaded, the flag keeps its earlier value.
        if (serverPoints == null) {
            return;
        }

        boolean flag = false;
        // Stops at the first polygon containing the target; the flag ends false only if every
        // polygon was checked. An empty list leaves it unchanged.
        for (int i = 0; i < serverPoints.size(); i++) {
            flag = SpatialRelationUtil.isPolygonContainsPoint(serverPoints
                    .get(i).getLngLat(), target);
            if (flag) {
                isPolygonContainsPoint = true;
                return;
            } else {
                isPolygonContainsPoint = false;
            }
            // Logged only after a polygon that does not contain the target.
            LogUtils.log("bk", isPolygonContainsPoint + ":是否在服务点范围");
        }
    }

    private boolean checkAddressForm() {
        // Checks run in order and only the first failure is shown; alias and remark are optional.
        if (TextUtils.isEmpty(locAd.getText())) {
            ToastUtils.showShort(this, "请填写详细地址");
            return true;
        }
        if (!PhoneUtils.isValidPhone(locPhone.getText().toString())) {
            ToastUtils.showShort(this, "请填写正确的手机号码");
            return true;
        }
        if (TextUtils.isEmpty(locName.getText().toString())) {
            ToastUtils.showShort(this, "请填写联系人姓名");
            return true;
        }
        return false;
    }

    private void showLocLoding() {
        TVMapTip.setText("加载中...");
        // The tip may have been hidden by hideLocLoading inside a service area, so it is shown
        // again.
        if (TVMapTip.getVisibility() == View.GONE)
            TVMapTip.setVisibility(View.VISIBLE);
        titleBtn.setEnabled(false);
    }

    private void hideLocLoading() {
        titleBtn.setEnabled(true);
        // Outside every service area the tip stays on screen with the legend text; inside one it
        // is hidden.
        if (!isPolygonContainsPoint) {
            TVMapTip.setText("红色标注为服务网点位置，蓝色区域为服务范围");
        } else {
            TVMapTip.setVisibility(View.GONE);
        }
    }

    /**
     * 添加地址
     */
    private void addAddress() {
        // 获取服务点信息
        String spUuid = sp.getString("server_point_uuid", "");
        // The service-point uuid comes from preferences, not from this map; without it the
        // submission stops and the dialog closes.
        if (TextUtils.isEmpty(spUuid)) {
            ToastUtils.showShort(this, "尚未选择服务网点，请选选择服务网点");
            hideLoading();
            return;
        }

        // Built from the form fields and loc, which the submit-time geocode has just refreshed.
        UserAddress address = new UserAddressListParser().createAddress(
                locAlia.getText().toString(), locPhone.getText().toString(),
                locName.getText().toString(), locMark.getText().toString(),
                locAd.getText().toString(), spUuid, loc);
        mApplication.getApiService().addUserAddress(
                sp.getUser().getUuid(), address,
                new ApiResponseHandler(this) {
                    @Override
                    public void onResult(BaseBean bean, String msg) {
                        super.onResult(bean, msg);
                        hideLoading();
                        ToastUtils.showShort(AddUserAddressActivity.this, msg);
                        // On state 200 the new address id from the response is returned to the
                        // caller with result code 103, and the screen closes. Any other state
                        // keeps the form open with the server message shown.
                        if (bean.getState() == 200) {
                            setResult(103,
                                    new Intent().putExtra(
                                            "useraddressId",
                                            bean.getResultStr()));
                            finish();
                        }

                    }

                });
    }

    /**
     * 获取服务网点信息
     */
    private void queryServerPoint() {
        // Set to an empty list before the request, so until the response arrives, isContainsPoint
        // finds no polygon and the title button shows the no-server-point toast.
        serverPoints = new ArrayList<ServerPoint>();
        mApplication.getApiService().queryServerPoints(
                new ApiResponseHandler(this) {

                    @Override
                    public void onResult(BaseBean bean, String msg) {
                        super.onResult(bean, msg);
                        // A non-200 state or a zero total leaves the list empty, so the form page
                        // can never be reached.
                        if (bean.getState() == 200 && bean.getTotal() != 0) {
                            serverPoints = new ServerPointParser()
                                    .parseList(bean.getResultStr());
                            try {
                                // Overlays are drawn before the center is geocoded, so the
                                // result's in-area check runs against the new polygons; a
                                // NullPointerException in either is swallowed.
                                resetOverlay();
                                mGeoCoder
                                        .reverseGeoCode((new ReverseGeoCodeOption())
                                                .location(baiduMap.getMapStatus().target));
                            } catch (NullPointerException e) {
                            }
                        }
                    }

                    @Override
                    public void onRequestFailed() {
                        super.onRequestFailed();
                        // On a failed request the map view is paused and resumed, and nothing is
                        // drawn.
                        mapView.onPause();
                        mapView.onResume();
                    }
                });

    }

    @Override
    protected void onResume() {
        // Map view lifecycle calls follow the activity's own lifecycle.
        mapView.onResume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Releases the POI search and the geocoder and stops location display before the map view is destroyed.
        poiSearch.destroy();
        mGeoCoder.destroy();
        baiduMap.setMyLocationEnabled(false);
        mapView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Mirrors the title back button: it leaves only from the map page; the other pages return
        // to the map and restore the title text.
        if (vf.getDisplayedChild() == 0)
            super.onBackPressed();
        else {
            titleBtn.setText("下一步");
            vf.setDisplayedChild(0);
        }
    }

}

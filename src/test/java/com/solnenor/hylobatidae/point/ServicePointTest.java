/*
 * Walks the service point screens under Robolectric: choosing a default point from the home screen
 * or for a calling screen, choosing a city, browsing points through to a technician's profile, and
 * planning a route that hands the point to a map app. Most tests first call home so the located
 * city, 上海市, is saved in preferences, which the later screens read;
 * routeWithoutPositionFindsNothing skips it, so no position is saved there. Map state is read by
 * reflection from private fields of the map object. A chosen point is checked through the saved
 * preferences, the activity result and an EventBus subscriber.
 */
package com.solnenor.hylobatidae.point;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.solnenor.hylobatidae.AppTestBase;
import com.solnenor.hylobatidae.R;
import com.solnenor.hylobatidae.aty.MainActivity;
import com.solnenor.hylobatidae.aty.SelectCityActivity;
import com.solnenor.hylobatidae.aty.SelectServerActivity1;
import com.solnenor.hylobatidae.aty.SelectServerPointActivity;
import com.solnenor.hylobatidae.aty.ServerPointActivity;
import com.solnenor.hylobatidae.aty.ServerPointDetailActivity;
import com.solnenor.hylobatidae.aty.ServerPointRoutePlanActivity;
import com.solnenor.hylobatidae.aty.TechnicianInfoActivity;
import com.solnenor.hylobatidae.bean.entity.UserPackage;
import com.solnenor.hylobatidae.utils.gps.CoordinateConverter;
import com.solnenor.hylobatidae.utils.gps.GpsInfo;

import it.sephiroth.android.library.widget.HListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Service point jobs J27–J32 through their screens, against the backend and map stand-ins. */
public class ServicePointTest extends AppTestBase {

    /** The home screen as a new user meets it, once its location fix (上海) is saved. */
    private MainActivity home() {
        // Passing null opens the home screen with no intent; the wait on the saved city marks the
        // end of its location step.
        MainActivity main = open(MainActivity.class, null);
        waitFor(() -> "上海市".equals(prefs().getLocation().getCity()));
        return main;
    }

    private static PopupWindow latestPopup() {
        // Robolectric records each PopupWindow the application shows; this returns the newest, or
        // null before any.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static int groups(ExpandableListView list) {
        // An ExpandableListView has no adapter until its data arrives, so that case counts as zero
        // groups instead of throwing.
        return list.getExpandableListAdapter() == null ? 0 : list.getExpandableListAdapter().getGroupCount();
    }

    private static String text(Activity screen, int id) {
        // Throws a NullPointerException when the view is absent, so use it only once the screen's
        // content is attached.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    public static Object field(Object owner, String name) {
        try {
            // getDeclaredField searches only the runtime class of owner, not its superclasses, so
            // the field must be declared on that exact class.
            Field f = owner.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(owner);
        } catch (ReflectiveOperationException e) {
            // A missing field or denied access becomes a test failure instead of a checked
            // exception.
            throw new AssertionError(e);
        }
    }

    /** The map stand-in keeps its overlays and info window in these fields. */
    public static List<?> overlays(MapView map) {
        return (List<?>) field(map.getMap(), "overlays");
    }

    static InfoWindow infoWindow(MapView map) {
        return (InfoWindow) field(map.getMap(), "infoWindow");
    }

    /**
     * greenrobot EventBus finds subscriber methods by the public onEvent name; seen collects each
     * UserPackage posted while this object is registered.
     */
    public static class PackageEvents {
        final List<UserPackage> seen = new ArrayList<>();

        public void onEvent(UserPackage event) {
            seen.add(event);
        }
    }

    /** J27 from the home screen's label: districts of the located city, a district, another city, a point saved. */
    @Test
    public void pickDefaultPointFromHome() {
        MainActivity main = home();
        main.findViewById(R.id.tv_main_city).performClick();
        final SelectServerPointActivity pick = follow(main, SelectServerPointActivity.class);
        final ExpandableListView list = (ExpandableListView) pick.findViewById(R.id.elv_server_point);
        // 上海市 has two districts with points, 浦东新区 first, and no point is chosen yet.
        waitFor(() -> groups(list) == 2);
        assertEquals("浦东新区", list.getExpandableListAdapter().getGroup(0));
        assertEquals("上海市已开通网点", text(pick, R.id.tv_area));
        assertEquals("未选择", text(pick, R.id.tv_select_default));

        // the city chip opens the district popup; a district filters the list and is saved
        pick.findViewById(R.id.city_hub).performClick();
        waitFor(() -> latestPopup() != null && latestPopup().isShowing());
        GridView grid = (GridView) latestPopup().getContentView().findViewById(R.id.gv_city);
        assertEquals("徐汇区", grid.getAdapter().getItem(2));
        // Grid position 2 is 徐汇区; choosing it narrows the list to that district's one group and
        // saves the district.
        grid.performItemClick(null, 2, 2);
        waitFor(() -> "徐汇区已开通网点".equals(text(pick, R.id.tv_area)));
        assertEquals(1, groups(list));
        assertEquals("徐汇区", prefs().getString("server_point_area", ""));

        // the popup's city row opens the city list; 北京市 comes back (102), is listed and saved
        pick.findViewById(R.id.city_hub).performClick();
        waitFor(() -> latestPopup().isShowing());
        latestPopup().getContentView().findViewById(R.id.ll_city).performClick();
        // The city row starts the city list for a result, so the request comes from the for-result
        // queue and its answer is fed back by hand below.
        Intent cityIntent = shadowOf(pick).getNextStartedActivityForResult().intent;
        final SelectCityActivity cities = open(SelectCityActivity.class, cityIntent);
        final ListView cityList = (ListView) cities.findViewById(R.id.lv_city);
        waitFor(() -> cityList.getAdapter().getCount() == 2);
        // Row 1 is 北京市, as chooseCity also shows.
        cityList.performItemClick(null, 1, 1);
        // Robolectric does not return results between activities, so the city list's code and
        // intent are passed to the picker's receiveResult.
        shadowOf(pick).receiveResult(cityIntent, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
        waitFor(() -> "北京市已开通网点".equals(text(pick, R.id.tv_area)));
        assertEquals("北京市", prefs().getString("server_point_city", ""));
        // Changing city reloads the groups, now headed by 朝阳区.
        assertEquals("朝阳区", list.getExpandableListAdapter().getGroup(0));

        // a point tap saves it and closes the screen
        list.expandGroup(0);
        // With group 0 expanded, flat position 0 is its header and 1 its first point, so this taps
        // 朝阳区's first point, sp-bj-01.
        list.performItemClick(null, 1, 0);
        assertEquals("sp-bj-01", prefs().getString("server_point_uuid", ""));
        assertEquals("国贸服务点", prefs().getString("server_point_name", ""));
        assertEquals("010-65051234", prefs().getString("server_point_phone", ""));
        assertEquals(39.9087, prefs().getFloat("server_point_latitude", 0), 1e-4);
        assertTrue(pick.isFinishing());
        // Opened from the home label, the picker saves the point in preferences and finishes
        // without a result intent.
        assertNull(shadowOf(pick).getResultIntent());
    }

    /** The district popup's first entry means the whole city, whatever its text: the saved district is dropped. */
    @Test
    public void districtPopupFirstEntryIsWholeCity() {
        home();
        // The district is saved before the picker opens, so it starts narrowed to 徐汇区 with one
        // group, and that district heads the hub strip.
        prefs().put("server_point_area", "徐汇区");
        final SelectServerPointActivity pick = open(SelectServerPointActivity.class, new Intent());
        final ExpandableListView list = (ExpandableListView) pick.findViewById(R.id.elv_server_point);
        HListView hub = (HListView) pick.findViewById(R.id.hlv_hub);
        waitFor(() -> "徐汇区已开通网点".equals(text(pick, R.id.tv_area)));
        assertEquals(1, groups(list));
        assertEquals("徐汇区", ((TextView) hub.getItemView(0).findViewById(R.id.tv_hub)).getText().toString());

        pick.findViewById(R.id.city_hub).performClick();
        waitFor(() -> latestPopup() != null && latestPopup().isShowing());
        GridView grid = (GridView) latestPopup().getContentView().findViewById(R.id.gv_city);
        assertEquals("全部", grid.getAdapter().getItem(0));
        // Tapping entry 0 closes the popup at once; the list then reloads both of the city's
        // groups, the saved district becomes empty and the hub strip loses its first item.
        grid.performItemClick(null, 0, 0);
        assertFalse(latestPopup().isShowing());
        waitFor(() -> "上海市已开通网点".equals(text(pick, R.id.tv_area)));
        assertEquals(2, groups(list));
        assertEquals("", prefs().getString("server_point_area", ""));
        assertNull(hub.getItemView(0));
    }

    /** J27 from a "服务点" title button: the chosen point comes back (102) and the event is posted. */
    @Test
    public void pickPointForTheCaller() {
        home();
        SelectServerActivity1 items = open(SelectServerActivity1.class, new Intent());
        // The title button starts the picker for a result, and the request intent it used opens
        // the picker here.
        items.findViewById(R.id.titleBtn).performClick();
        Intent request = shadowOf(items).getNextStartedActivityForResult().intent;
        final SelectServerPointActivity pick = open(SelectServerPointActivity.class, request);
        final ExpandableListView list = (ExpandableListView) pick.findViewById(R.id.elv_server_point);
        waitFor(() -> groups(list) == 2);
        PackageEvents events = new PackageEvents();
        // EventBus.getDefault is process-wide, so the subscriber is unregistered in finally to
        // keep it from outliving this test.
        EventBus.getDefault().register(events);
        try {
            // Only group 1 is expanded: flat position 0 is group 0, 1 is group 1 and 2 is group
            // 1's first point, sp-sh-02.
            list.expandGroup(1);
            list.performItemClick(null, 2, 0);
        } finally {
            EventBus.getDefault().unregister(events);
        }
        // Opened for a result, the picker returns 102 with the point's uuid and posts exactly one
        // UserPackage event before finishing.
        assertEquals(102, shadowOf(pick).getResultCode());
        assertEquals("sp-sh-02", shadowOf(pick).getResultIntent().getStringExtra("server_point_uuid"));
        assertEquals(1, events.seen.size());
        assertTrue(pick.isFinishing());
    }

    /** J28: the located city and the server's open cities; the located row returns its city. */
    @Test
    public void chooseCity() {
        home();
        final SelectCityActivity cities = open(SelectCityActivity.class, new Intent());
        final ListView cityList = (ListView) cities.findViewById(R.id.lv_city);
        // Two open cities are listed, 北京市 second; the located city is shown apart from the list.
        waitFor(() -> cityList.getAdapter().getCount() == 2);
        assertEquals("上海市", text(cities, R.id.tv_loc_city));
        assertEquals("北京市", cityList.getAdapter().getItem(1));
        // The located row alone returns 102 with its city under "nowCity"; no list row is tapped.
        cities.findViewById(R.id.llDefaultLoc).performClick();
        assertEquals(102, shadowOf(cities).getResultCode());
        assertEquals("上海市", shadowOf(cities).getResultIntent().getStringExtra("nowCity"));
    }

    /** J29 → J30 → J31: browse the points, open one, its technicians, a technician's profile. */
    @Test
    public void browsePointsDetailAndTechnician() {
        home();
        final ServerPointActivity browse = open(ServerPointActivity.class, new Intent());
        final ExpandableListView list = (ExpandableListView) browse.findViewById(R.id.elv_server_point);
        waitFor(() -> groups(list) == 2);
        list.expandGroup(0);
        // With group 0 expanded, position 1 is 浦东新区's first point, which opens its detail.
        list.performItemClick(null, 1, 0);

        final ServerPointDetailActivity detail = follow(browse, ServerPointDetailActivity.class);
        // The name stays empty until the detail has loaded, so its length marks the load.
        waitFor(() -> text(detail, R.id.TVServerPointName).length() > 0);
        assertEquals("陆家嘴服务点", text(detail, R.id.TVServerPointName));
        assertEquals("4.8分", text(detail, R.id.TVServerPointScore));
        assertEquals("网点地址：上海市浦东新区世纪大道88号地下停车场B2层", text(detail, R.id.pointAddress));
        assertEquals("服务区域：陆家嘴及周边约3公里", text(detail, R.id.pointRange));
        assertEquals("服务时间：08:00-20:00", text(detail, R.id.pointTime));
        assertEquals("服务电话：021-58801234", text(detail, R.id.pointPhone));
        assertEquals("投诉电话：400-820-1234", text(detail, R.id.pointComplaint));
        assertEquals("导航", text(detail, R.id.titleBtn));
        ListView technicians = (ListView) detail.findViewById(R.id.technicianList);
        assertEquals(3, technicians.getAdapter().getCount()); // header + 2 technicians
        // Position 2 skips the header at 0 and the first technician at 1, so the second
        // technician, id 12, is opened.
        technicians.performItemClick(null, 2, 2);

        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(12, next.getIntExtra(TechnicianInfoActivity.TECHNICIAN_ID, 0));
        final TechnicianInfoActivity technician = open(TechnicianInfoActivity.class, next);
        waitFor(() -> text(technician, R.id.TVTechnicianName).length() > 0);
        assertEquals("李师傅", text(technician, R.id.TVTechnicianName));
        assertEquals("工号：SH0102", text(technician, R.id.TVTechnicianWorkId));
        assertEquals("从业5年，擅长内饰清洁", text(technician, R.id.technicianMotto));
        assertEquals("4.7", text(technician, R.id.technicianScore));
        assertEquals("干净,专业", text(technician, R.id.technicianImpress));
        assertEquals("5年", text(technician, R.id.technicianExperience));
        assertEquals("46", text(technician, R.id.technicianCount));
    }

    /** J32: "导航" plans the route from the saved position, draws it, and the bubble hands the point to a map app. */
    @Test
    public void routeToPointAndNavigate() {
        home();
        // The detail is opened directly with the point uuid and its BD-09 longitude and latitude;
        // home() has already saved the position the route starts from.
        Intent intent = new Intent().putExtra("accountUuid", "sp-sh-01").putExtra("long", 121.5055).putExtra("lat", 31.2397);
        final ServerPointDetailActivity detail = open(ServerPointDetailActivity.class, intent);
        waitFor(() -> "导航".equals(text(detail, R.id.titleBtn)));
        detail.findViewById(R.id.titleBtn).performClick();
        final ServerPointRoutePlanActivity route = follow(detail, ServerPointRoutePlanActivity.class);
        final MapView map = (MapView) route.findViewById(R.id.mv_route);
        // The wait is on the info window; by then the route overlays are expected in place.
        waitFor(() -> infoWindow(map) != null);
        int markers = 0;
        for (Object overlay : overlays(map)) {
            markers += overlay instanceof Marker ? 1 : 0;
        }
        assertEquals(3, overlays(map).size()); // the line and its two ends
        assertEquals(2, markers);

        // no map app installed: the tip
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // With checkActivities on, Robolectric's startActivity throws ActivityNotFoundException
        // for an intent nothing resolves, which the app turns into the 未安装地图应用 toast.
        InfoWindow bubble = infoWindow(map);
        ((InfoWindow.OnInfoWindowClickListener) field(bubble, "listener")).onInfoWindowClick();
        assertEquals("未安装地图应用", ShadowToast.getTextOfLatestToast());

        // with one: the geo: intent, the point converted from BD-09 to WGS-84
        ResolveInfo mapApp = new ResolveInfo();
        // A ResolveInfo naming one map activity by its package and class name.
        mapApp.activityInfo = new ActivityInfo();
        mapApp.activityInfo.packageName = "maps.example";
        mapApp.activityInfo.name = "maps.example.Map";
        // bd09ToWgs84 takes latitude first, so lat 31.2397 comes before long 121.5055; the URI
        // must equal the app's own, because the resolver matches only an equal intent.
        GpsInfo wgs = CoordinateConverter.bd09ToWgs84(31.2397, 121.5055);
        Uri geo = Uri.parse("geo:" + wgs.getLatitude() + "," + wgs.getLongitude() + "?q=" + Uri.encode("上海市浦东新区世纪大道88号地下停车场B2层"));
        // Registering ACTION_VIEW for this exact geo URI lets the second tap resolve; any
        // difference in the converted numbers or the encoded address would leave it unmatched and
        // bring the toast again.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, geo), mapApp);
        ((InfoWindow.OnInfoWindowClickListener) field(bubble, "listener")).onInfoWindowClick();
        Intent view = shadowOf(route).getNextStartedActivity();
        assertNotNull(view);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The started intent carries the WGS-84 point with the point's full address as its query.
        assertEquals(geo, view.getData());
    }

    /** J32 without a saved position (the fix failed): the route search finds nothing. */
    @Test
    public void routeWithoutPositionFindsNothing() {
        // Without home(), no position is saved, so only the end point, passed as the GpsInfo extra
        // "endGps", is known.
        GpsInfo end = new GpsInfo(31.2397, 121.5055);
        Intent intent = new Intent().putExtra("endGps", end);
        final ServerPointRoutePlanActivity route = open(ServerPointRoutePlanActivity.class, intent);
        // The failed search shows 抱歉，未找到结果 and draws no overlays on the map.
        waitFor(() -> "抱歉，未找到结果".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(overlays((MapView) route.findViewById(R.id.mv_route)).isEmpty());
    }
}

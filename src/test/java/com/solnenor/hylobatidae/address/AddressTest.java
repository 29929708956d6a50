/*
 * Exercises the user address screens (address book, add-on-map and edit) under Robolectric against
 * the test server, checking what the screens show and what the server stores afterwards. Most
 * tests start with user(), which logs in and saves a default service point in prefs. Map
 * assertions wait for overlays first, because they appear only after loads finish. Pick mode is
 * asked for with the intent extra "code" set to 101. Results come back either as activity results
 * (103 after adding, 102 after editing) or as a UserAddress posted on the default EventBus, which
 * AddressEvents collects only while it is registered.
 */
package com.solnenor.hylobatidae.address;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Polygon;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.google.gson.JsonObject;
import com.solnenor.hylobatidae.AppTestBase;
import com.solnenor.hylobatidae.R;
import com.solnenor.hylobatidae.aty.AddUserAddressActivity;
import com.solnenor.hylobatidae.aty.ModifyAddressActivity;
import com.solnenor.hylobatidae.aty.ServerPointDetailActivity;
import com.solnenor.hylobatidae.aty.UserAddressActivity;
import com.solnenor.hylobatidae.bean.entity.UserAddress;
import com.solnenor.hylobatidae.bean.parser.UserAddressListParser;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.solnenor.hylobatidae.point.ServicePointTest.field;
import static com.solnenor.hylobatidae.point.ServicePointTest.overlays;

/** Address jobs J44–J46 through their screens, against the backend and the map/search stand-ins. */
public class AddressTest extends AppTestBase {

    /**
     * Set by user() and read by onServer(); tests that skip user() would query the server with
     * null.
     */
    private String uuid;

    /** A logged-in user who chose 陆家嘴服务点 as default point. */
    private void user() {
        uuid = loginAs("13800000005", "secret5");
        // The prefs key server_point_uuid holds the chosen default point; addressFormChecks clears
        // it to reach the no-point refusal.
        prefs().put("server_point_uuid", "sp-sh-01");
    }

    private List<UserAddress> onServer() {
        // Parses the server's current JSON with the app's own parser, so assertions compare the
        // same UserAddress fields the screens use; each call reads fresh state.
        return new UserAddressListParser().parseList(server.userAddressesJson(uuid));
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static void type(Activity screen, int id, String value) {
        ((EditText) screen.findViewById(id)).setText(value);
    }

    /**
     * Depth-first search for the first TextView whose text equals the argument, including the view
     * itself; it returns null when nothing matches, and callers then fail on performClick.
     */
    private static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps a row's swipe-menu item ("编辑" / "删除"). */
    private static void swipeMenu(ListView list, int row, String title) {
        // Measures and lays out the list at a fixed 480x1600 first so that its rows exist as
        // children; without this layout pass getChildAt returns null. The row argument is a child
        // index, which equals the adapter position only while the list is unscrolled.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        withText(list.getChildAt(row), title).performClick();
    }

    private static String rowText(ListView list, int row) {
        // Reads the adapter's item rather than a row view, so it needs no layout.
        return ((UserAddress) list.getAdapter().getItem(row)).getUaAddress();
    }

    /**
     * Public class with a public onEvent method because EventBus finds handlers by reflection;
     * each posted UserAddress is appended to seen in arrival order.
     */
    public static class AddressEvents {
        final List<UserAddress> seen = new ArrayList<>();

        public void onEvent(UserAddress event) {
            seen.add(event);
        }
    }

    /** J44: the book lists the user's addresses; pick mode hands one back; "删除" after confirming. */
    @Test
    public void addressBook() {
        user();
        server.addAddress(uuid, "sp-sh-01", "陆家嘴环路1000号", "张三", "13800000005");
        server.addAddress(uuid, "sp-sh-02", "漕溪北路2号", "李四", "13900000006");

        // pick mode (from the order form): the other point's address is greyed; a tap hands one back
        final UserAddressActivity pick = open(UserAddressActivity.class, new Intent().putExtra("code", 101));
        final ListView pickList = (ListView) pick.findViewById(R.id.addressList);
        waitFor(() -> pickList.getAdapter().getCount() == 2);
        // The second address belongs to another service point, and in pick mode its state is 2.
        // Its greyed row view is then reused for row 0, which must not keep the light grey colour.
        assertEquals(2, ((UserAddress) pickList.getAdapter().getItem(1)).getUaState());
        View greyed = pickList.getAdapter().getView(1, null, pickList);
        View recycled = pickList.getAdapter().getView(0, greyed, pickList);
        assertNotEquals(Color.LTGRAY, ((TextView) recycled.findViewById(R.id.tv_address_name)).getCurrentTextColor());
        AddressEvents events = new AddressEvents();
        EventBus.getDefault().register(events);
        try {
            pickList.performItemClick(null, 0, 0);
        } finally {
            EventBus.getDefault().unregister(events);
        }
        assertEquals("陆家嘴环路1000号", events.seen.get(0).getUaAddress());
        assertTrue(pick.isFinishing());

        // the book: "删除" asks first, then the address is gone on the server and in the list
        final UserAddressActivity book = open(UserAddressActivity.class, new Intent());
        final ListView list = (ListView) book.findViewById(R.id.addressList);
        waitFor(() -> list.getAdapter().getCount() == 2);
        swipeMenu(list, 0, "删除");
        // The dialog must ask before anything is deleted; btn_right confirms.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定删除？", ((TextView) confirm.findViewById(R.id.tv_content)).getText().toString());
        confirm.findViewById(R.id.btn_right).performClick();
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals("漕溪北路2号", rowText(list, 0));
        // The server must also hold only the remaining address, not just the list.
        assertEquals(1, onServer().size());
        assertEquals("漕溪北路2号", onServer().get(0).getUaAddress());
    }

    /** J44 → J45 from the order form: an empty book opens the map; the place is found, the address stored and picked. */
    @Test
    public void addAddressOnTheMap() {
        user();
        final UserAddressActivity book = open(UserAddressActivity.class, new Intent().putExtra("code", 101));
        // An empty book in pick mode starts the add screen for a result on its own. The test waits
        // for that request and opens the activity with the same intent, so the add screen sees the
        // same extras.
        waitFor(() -> shadowOf(book).peekNextStartedActivityForResult() != null);
        Intent request = shadowOf(book).getNextStartedActivityForResult().intent;
        assertEquals(AddUserAddressActivity.class.getName(), request.getComponent().getClassName());

        // the map: the service areas drawn, centred on the chosen point, its address and nearby places listed
        final AddUserAddressActivity add = open(AddUserAddressActivity.class, request);
        final MapView map = (MapView) add.findViewById(R.id.mapView);
        final ListView pois = (ListView) add.findViewById(R.id.poiList);
        // The wait needs all eight overlays, four of them polygons, and a POI list holding the
        // point's own address plus at least one nearby place.
        waitFor(() -> overlays(map).size() == 8 && pois.getAdapter() != null && pois.getAdapter().getCount() > 1);
        int polygons = 0;
        for (Object overlay : overlays(map)) {
            polygons += overlay instanceof Polygon ? 1 : 0;
        }
        assertEquals(4, polygons);
        // The map is centred on the chosen point sp-sh-01, checked to within 1e-6 degrees.
        assertEquals(31.2397, map.getMap().getMapStatus().target.latitude, 1e-6);
        assertEquals("上海市浦东新区陆家嘴环路1000号", ((PoiInfo) pois.getAdapter().getItem(0)).address);
        assertEquals("东方明珠", ((PoiInfo) pois.getAdapter().getItem(1)).name);
        // TVMapTip is hidden while the centre lies inside a service area.
        assertEquals(View.GONE, add.findViewById(R.id.TVMapTip).getVisibility());

        // a point's marker shows its bubble, which opens the point's detail
        Marker xuhui = (Marker) overlays(map).get(3);
        ((BaiduMap.OnMarkerClickListener) field(map.getMap(), "onMarkerClickListener")).onMarkerClick(xuhui);
        // The test cannot tap the map, so the marker-click listener and the shown InfoWindow are
        // read from private fields through reflection. The assertions show that the marker at
        // overlay index 3 opens sp-sh-02.
        InfoWindow bubble = (InfoWindow) field(map.getMap(), "infoWindow");
        ((InfoWindow.OnInfoWindowClickListener) field(bubble, "listener")).onInfoWindowClick();
        Intent detail = shadowOf(add).getNextStartedActivity();
        assertEquals(ServerPointDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen gets the point's uuid in accountUuid and its coordinates in long and
        // lat.
        assertEquals("sp-sh-02", detail.getStringExtra("accountUuid"));
        assertEquals(121.4375, detail.getDoubleExtra("long", 0), 1e-4);
        assertEquals(31.1955, detail.getDoubleExtra("lat", 0), 1e-4);

        // search the city for a place and take it
        add.findViewById(R.id.searchLocAd).performClick();
        ViewFlipper pages = (ViewFlipper) add.findViewById(R.id.vfLocCar);
        // The search button flips to page 1. Taking a result returns to page 0 and fills the
        // address field with the district, road and place name.
        assertEquals(1, pages.getDisplayedChild());
        type(add, R.id.searchCarLoc, "停车场");
        final ListView found = (ListView) add.findViewById(R.id.carLocList);
        waitFor(() -> found.getAdapter() != null && found.getAdapter().getCount() == 1);
        found.performItemClick(null, 0, 0);
        assertEquals(0, pages.getDisplayedChild());
        waitFor(() -> text(add, R.id.locAd).equals("浦东新区陆家嘴环路1000号陆家嘴停车场"));

        // next: the form; fill it and store the address
        add.findViewById(R.id.titleBtn).performClick();
        // The first title-button tap moves to the form, page 2, and relabels the button; the
        // second tap validates and stores.
        assertEquals(2, pages.getDisplayedChild());
        assertEquals("确定", text(add, R.id.titleBtn));
        type(add, R.id.locName, "张三");
        type(add, R.id.locPhone, "13800000005");
        type(add, R.id.locAlia, "公司");
        add.findViewById(R.id.titleBtn).performClick();
        waitFor(add::isFinishing);
        // Result code 103, with the new id as a string extra in useraddressId, is what the book
        // receives.
        assertEquals(103, shadowOf(add).getResultCode());
        List<UserAddress> stored = onServer();
        assertEquals(1, stored.size());
        UserAddress address = stored.get(0);
        assertEquals(String.valueOf(address.getUseraddressId()), shadowOf(add).getResultIntent().getStringExtra("useraddressId"));
        assertEquals("浦东新区陆家嘴环路1000号陆家嘴停车场", address.getUaAddress());
        assertEquals("公司", address.getUaAlias());
        // The service point comes from prefs, while the district and latitude come from the
        // searched place.
        assertEquals("sp-sh-01", address.getUaServiceUuid());
        assertEquals("浦东新区", address.getUaDistrict());
        assertEquals(31.2410, address.getUaLatitude(), 1e-4);

        // back in the book the new address is listed and, for the order form, picked
        AddressEvents events = new AddressEvents();
        EventBus.getDefault().register(events);
        try {
            // Delivering the add screen's result to the book makes it, in pick mode, post the new
            // address and finish.
            shadowOf(book).receiveResult(request, 103, shadowOf(add).getResultIntent());
            waitFor(book::isFinishing);
        } finally {
            EventBus.getDefault().unregister(events);
        }
        assertEquals(address.getUseraddressId(), events.seen.get(0).getUseraddressId());
    }

    /** A point without a service area comes first: the next point's marker still opens that point. */
    @Test
    public void markerAfterPointWithoutAreaOpensItsPoint() {
        user();
        ((JsonObject) ((JsonObject) field(field(server, "seed"), "root")).getAsJsonArray("servicePoints").get(0)).remove("area");
        final AddUserAddressActivity add = open(AddUserAddressActivity.class, new Intent());
        final MapView map = (MapView) add.findViewById(R.id.mapView);
        waitFor(() -> overlays(map).size() == 6);
        ((BaiduMap.OnMarkerClickListener) field(map.getMap(), "onMarkerClickListener")).onMarkerClick((Marker) overlays(map).get(1));
        InfoWindow bubble = (InfoWindow) field(map.getMap(), "infoWindow");
        ((InfoWindow.OnInfoWindowClickListener) field(bubble, "listener")).onInfoWindowClick();
        assertEquals("sp-sh-02", shadowOf(add).getNextStartedActivity().getStringExtra("accountUuid"));
    }

    /** J46 from the book's "编辑": unchanged is refused; a change is stored and replaces the row. */
    @Test
    public void editAddress() {
        user();
        server.addAddress(uuid, "sp-sh-01", "陆家嘴环路1000号", "张三", "13800000005");
        final UserAddressActivity book = open(UserAddressActivity.class, new Intent());
        final ListView list = (ListView) book.findViewById(R.id.addressList);
        waitFor(() -> list.getAdapter().getCount() == 1);
        swipeMenu(list, 0, "编辑");
        Intent request = shadowOf(book).getNextStartedActivityForResult().intent;
        final ModifyAddressActivity edit = open(ModifyAddressActivity.class, request);
        // The edit screen is prefilled from the address that the book put in the request intent.
        assertEquals("陆家嘴环路1000号", text(edit, R.id.locAd));

        edit.findViewById(R.id.titleBtn).performClick();
        // Saving with nothing changed is refused with a toast before any request.
        assertEquals("尚未进行修改", ShadowToast.getTextOfLatestToast());

        type(edit, R.id.locAd, "陆家嘴环路1000号B1层");
        edit.findViewById(R.id.titleBtn).performClick();
        waitFor(edit::isFinishing);
        // Result code 102 lets the book replace the row; the edit must keep the address's service
        // point.
        assertEquals(102, shadowOf(edit).getResultCode());
        assertEquals("陆家嘴环路1000号B1层", onServer().get(0).getUaAddress());
        assertEquals("sp-sh-01", onServer().get(0).getUaServiceUuid());
        shadowOf(book).receiveResult(request, 102, shadowOf(edit).getResultIntent());
        assertEquals("陆家嘴环路1000号B1层", rowText(list, 0));
    }

    /** J46 without an address to edit: its message, and the screen closes. */
    @Test
    public void editWithoutAddressCloses() {
        user();
        ModifyAddressActivity edit = open(ModifyAddressActivity.class, new Intent());
        // Without an address extra, the screen shows its error and is already finishing as soon as
        // it opens.
        assertEquals("地址信息错误 无法修改!", ShadowToast.getTextOfLatestToast());
        assertTrue(edit.isFinishing());
    }

    /** The in-area check: inside a service polygon no warning; outside every one the tip and the warning. */
    @Test
    public void serviceAreaCheckInsideAndOutside() {
        user();
        final AddUserAddressActivity add = open(AddUserAddressActivity.class, new Intent());
        final MapView map = (MapView) add.findViewById(R.id.mapView);
        final TextView tip = (TextView) add.findViewById(R.id.TVMapTip);
        // Waiting for the tip to be GONE means the first in-area check, at the chosen point, has
        // finished.
        waitFor(() -> overlays(map).size() == 8 && tip.getVisibility() == View.GONE);

        // dragged to 静安寺, outside every area
        map.getMap().setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(31.2295, 121.4528)));
        // Moving the centre outside every polygon updates the address field with the new place and
        // shows the tip with its explanation.
        waitFor(() -> "红色标注为服务网点位置，蓝色区域为服务范围".equals(tip.getText().toString()));
        assertEquals(View.VISIBLE, tip.getVisibility());
        assertEquals("上海市静安区南京西路1686号", text(add, R.id.locAd));
        // Confirming there warns with a toast, yet the flipper still moves to the form page 2.
        add.findViewById(R.id.titleBtn).performClick();
        assertEquals("您所在的区域暂时不能服务", ShadowToast.getTextOfLatestToast());
        assertEquals(2, ((ViewFlipper) add.findViewById(R.id.vfLocCar)).getDisplayedChild());

        // back, dragged to 徐家汇, inside 徐汇区's area
        add.findViewById(R.id.titleBack).performClick();
        // Resetting toasts makes shownToastCount below count only what the second tap shows.
        ShadowToast.reset();
        map.getMap().setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(31.1990, 121.4432)));
        // Inside the 徐汇区 polygon the tip hides again, and the tap shows no toast.
        waitFor(() -> tip.getVisibility() == View.GONE);
        add.findViewById(R.id.titleBtn).performClick();
        assertEquals(0, ShadowToast.shownToastCount());
    }

    /** The form's checks, in order: address, phone, contact; nothing is sent while one fails. */
    @Test
    public void addressFormChecks() {
        user();
        final AddUserAddressActivity add = open(AddUserAddressActivity.class, new Intent());
        final MapView map = (MapView) add.findViewById(R.id.mapView);
        waitFor(() -> overlays(map).size() == 8 && add.findViewById(R.id.TVMapTip).getVisibility() == View.GONE);
        View ok = add.findViewById(R.id.titleBtn);
        // This first tap only moves to the form page; the later taps run the checks.
        ok.performClick();

        // Each case fills the later fields validly so that only the field under test fails; the
        // checks run in the order address, phone, contact.
        type(add, R.id.locAd, "");
        type(add, R.id.locPhone, "13800000005");
        type(add, R.id.locName, "张三");
        ok.performClick();
        assertEquals("请填写详细地址", ShadowToast.getTextOfLatestToast());

        type(add, R.id.locAd, "世纪大道1号");
        // A ten-digit and a twelve-digit number both fail the phone check.
        type(add, R.id.locPhone, "2380000000");
        ok.performClick();
        assertEquals("请填写正确的手机号码", ShadowToast.getTextOfLatestToast());
        type(add, R.id.locPhone, "138000000051");
        ok.performClick();
        assertEquals("请填写正确的手机号码", ShadowToast.getTextOfLatestToast());

        type(add, R.id.locPhone, "13800000005");
        type(add, R.id.locName, "");
        ok.performClick();
        assertEquals("请填写联系人姓名", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
        // None of the refused taps reached the server.
        assertTrue(onServer().isEmpty());

        // without a chosen point nothing is sent either
        prefs().put("server_point_uuid", "");
        type(add, R.id.locName, "张三");
        ok.performClick();
        waitFor(() -> "尚未选择服务网点，请选选择服务网点".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(onServer().isEmpty());
    }
}

/*
 * Robolectric checks of booking: picking a service at a point, the service detail page, the older
 * single-list picker, and filling the order form with car, address, time slot and remark through
 * to the order detail and payment screens. Further tests cover the form's check order, which slots
 * can be taken, and the seven-seat surcharge. Private helpers chain screens as a user would: each
 * clicks a view, takes the next started intent from the shadow, builds the target activity, waits
 * for its asynchronous list and taps a row. Chosen cars and addresses reach the still-open form
 * without any activity result being delivered, so the helpers wait until the form shows the
 * choice. Cars, addresses, orders and the server clock are set on the server, and the point uuid
 * in prefs, before screens open, because the screens read them when they load.
 */
package com.solnenor.hylobatidae.order;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.solnenor.hylobatidae.R;
import com.solnenor.hylobatidae.aty.AddFormInfoActivity;
import com.solnenor.hylobatidae.aty.GarageActivity;
import com.solnenor.hylobatidae.aty.MainActivity;
import com.solnenor.hylobatidae.aty.MyFromsActivity;
import com.solnenor.hylobatidae.aty.OrderDetailActivity;
import com.solnenor.hylobatidae.aty.SelectPayActivity;
import com.solnenor.hylobatidae.aty.SelectServerActivity1;
import com.solnenor.hylobatidae.aty.SelectServerPointActivity;
import com.solnenor.hylobatidae.aty.SelectServiceActivity;
import com.solnenor.hylobatidae.aty.ServerDetailActivity;
import com.solnenor.hylobatidae.aty.UserAddressActivity;
import com.solnenor.hylobatidae.aty.VerifyLoginActivity;
import com.solnenor.hylobatidae.bean.entity.Form;
import com.solnenor.hylobatidae.bean.entity.ServerDetailBean;
import com.solnenor.hylobatidae.bean.entity.ServerItem;
import com.solnenor.hylobatidae.bean.entity.ServerTime;
import com.solnenor.hylobatidae.bean.entity.UserAddress;
import com.solnenor.hylobatidae.bean.parser.ServerTimeListParser;
import com.solnenor.hylobatidae.view.ServerTimePopupWindow;
import com.solnenor.hylobatidae.view.UISwitchButton;
import com.solnenor.pulltorefresh.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BookingTest extends OrderTestBase {

    /** Opens 选择服务项目 and waits for its two lists. */
    private SelectServerActivity1 openServices() {
        SelectServerActivity1 pick = Robolectric.buildActivity(SelectServerActivity1.class).setup().get();
        final ListView items = (ListView) pick.findViewById(R.id.lv_server_item);
        // A count above zero means the first load has arrived. Callers then address rows by flat
        // position, which counts the category header rows too.
        waitFor(() -> items.getAdapter().getCount() > 0);
        return pick;
    }

    /** Taps the item row at this position of the flat list and opens the order form it starts. */
    private AddFormInfoActivity tapItem(SelectServerActivity1 pick, int position) {
        ListView items = (ListView) pick.findViewById(R.id.lv_server_item);
        // A real row from getView is passed here, not null as in the other list taps, and the
        // position doubles as the row id.
        items.performItemClick(items.getAdapter().getView(position, null, items), position, position);
        Intent form = shadowOf(pick).getNextStartedActivity();
        assertStarted(AddFormInfoActivity.class, form);
        // The form is built from the sent intent, so the Form in its "form" extra is the one the
        // picker produced.
        return Robolectric.buildActivity(AddFormInfoActivity.class, form).setup().get();
    }

    /** Taps the form's car row and the garage's row at this position. */
    private void pickCar(AddFormInfoActivity form, int position) {
        form.findViewById(R.id.layout_add_order_car).performClick();
        Intent intent = shadowOf(form).getNextStartedActivity();
        assertStarted(GarageActivity.class, intent);
        // The garage activity is built only to reach its list. Tapping a row updates the already
        // open form without a result passing through the shadow.
        final ListView cars = (ListView) Robolectric.buildActivity(GarageActivity.class, intent).setup().get()
                .findViewById(R.id.garageList);
        // This waits until the wanted position exists, so the tap lands on a loaded row.
        waitFor(() -> cars.getAdapter() != null && cars.getAdapter().getCount() > position);
        cars.performItemClick(null, position, position);
        // The helper returns only once the form shows a car, so callers see the price that was
        // recomputed for that car.
        waitFor(() -> text(form, R.id.TVFormCar).length() > 0);
    }

    /** Taps the form's address row and the address book's first row. */
    private void pickAddress(AddFormInfoActivity form) {
        form.findViewById(R.id.layout_add_order_address).performClick();
        Intent intent = shadowOf(form).getNextStartedActivity();
        assertStarted(UserAddressActivity.class, intent);
        final ListView addresses = (ListView) Robolectric.buildActivity(UserAddressActivity.class, intent).setup().get()
                .findViewById(R.id.addressList);
        waitFor(() -> addresses.getAdapter() != null && addresses.getAdapter().getCount() > 0);
        addresses.performItemClick(null, 0, 0);
        waitFor(() -> text(form, R.id.TVFormAddress).length() > 0);
    }

    /** Taps the time row and returns the popup it opens. */
    private PopupWindow openSlots(AddFormInfoActivity form) {
        // The latest popup is captured before the tap so the wait can tell a new slot popup from
        // an earlier one, as when openSlots runs twice in one test. The comparison is by
        // reference.
        final PopupWindow before = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        form.findViewById(R.id.layout_add_order_time).performClick();
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != before);
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void chooseService() {
        loginAs("13800000001", "pass123");
        // The point uuid in prefs decides which services the picker loads; sp-sh-01 gives three
        // categories.
        prefs().put("server_point_uuid", "sp-sh-01");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ll_wash_car).performClick();
        Intent services = shadowOf(main).getNextStartedActivity();
        assertStarted(SelectServerActivity1.class, services);
        final SelectServerActivity1 pick = Robolectric.buildActivity(SelectServerActivity1.class, services).setup().get();
        waitFor(() -> ((ListView) pick.findViewById(R.id.lv_server_item)).getAdapter().getCount() > 0);
        ListView categories = (ListView) pick.findViewById(R.id.lv_server_category);
        ListView items = (ListView) pick.findViewById(R.id.lv_server_item);
        assertEquals(3, categories.getAdapter().getCount());
        // 洗车 header + 2 items, 美容 header + 2 items, 养护 header + 1 item
        assertEquals(8, items.getAdapter().getCount());
        // Flat position 2 is the second wash item after the header at position 0: 精致洗车 at 40.
        View row = items.getAdapter().getView(2, null, items);
        assertEquals("精致洗车", ((TextView) row.findViewById(R.id.tv_server_title)).getText().toString());
        assertEquals("￥40.0", ((TextView) row.findViewById(R.id.tv_server_price)).getText().toString());

        // The row's detail link sends the item's own id (2), not the id of one of its options.
        row.findViewById(R.id.tv_detail).performClick();
        Intent detail = shadowOf(pick).getNextStartedActivity();
        assertStarted(ServerDetailActivity.class, detail);
        assertEquals(2, detail.getIntExtra("serverId", 0));

        // No option is checked on this screen, so option [1] (标准版, id 22) goes to the form.
        AddFormInfoActivity form = tapItem(pick, 2);
        Form sent = (Form) form.getIntent().getSerializableExtra("form");
        // The form carries option id 22 rather than item id 2. Its name joins item and option with
        // ASCII parentheses, and the price is shown to two decimals as 40.00元.
        assertEquals(22, (int) sent.getFormServerItem().getServerId());
        assertEquals("精致洗车(标准版)", text(form, R.id.TVFormServerName));
        assertEquals("40.00元", text(form, R.id.tv_sum_item_price));

        // The title button opens the point picker in result mode, flagged by get_server_point.
        pick.findViewById(R.id.titleBtn).performClick();
        Intent point = shadowOf(pick).getNextStartedActivity();
        assertStarted(SelectServerPointActivity.class, point);
        assertTrue(point.getBooleanExtra("get_server_point", false));
        // 徐汇区's point (group 1) offers 标准洗车, 精致洗车 and 空调清洗 only
        SelectServerPointActivity points = Robolectric.buildActivity(SelectServerPointActivity.class, point).setup().get();
        final ExpandableListView groups = (ExpandableListView) points.findViewById(R.id.elv_server_point);
        waitFor(() -> groups.getExpandableListAdapter() != null && groups.getExpandableListAdapter().getGroupCount() == 2);
        // With group 1 expanded and group 0 collapsed, the flat rows are group 0, group 1 and then
        // group 1's first child, so flat position 2 picks 徐汇区's point.
        groups.expandGroup(1);
        groups.performItemClick(null, 2, 0);
        // The pick writes the new uuid to prefs at once. The result is then handed back by hand
        // with receiveResult, because separately built activities do not pass results to each
        // other here.
        assertEquals("sp-sh-02", prefs().getString("server_point_uuid", ""));
        shadowOf(pick).receiveResult(point, shadowOf(points).getResultCode(), shadowOf(points).getResultIntent());
        // After the reload the list holds 2 headers plus 3 items, which is 5 rows, with 空调清洗 last
        // at position 4.
        waitFor(() -> items.getAdapter().getCount() == 5);
        assertEquals(2, categories.getAdapter().getCount());
        assertEquals("空调清洗", ((TextView) items.getAdapter().getView(4, null, items)
                .findViewById(R.id.tv_server_title)).getText().toString());
    }

    @Test
    public void serviceDetail() {
        final ServerDetailActivity detail = Robolectric.buildActivity(ServerDetailActivity.class,
                new Intent().putExtra("serverId", 2).putExtra("serverName", "精致洗车")).setup().get();
        waitFor(() -> text(detail, R.id.tv_serverContent).length() > 0);
        assertEquals("精致洗车", text(detail, R.id.title));
        assertEquals("外观与内饰一次搞定", text(detail, R.id.tv_serverContent));
        assertEquals("服务时长约60分钟\n加强版另含座椅除菌", text(detail, R.id.tv_server_detail_remark));
        ListView content = (ListView) detail.findViewById(R.id.lv_server_detail_content);
        // header + 2 entities + footer; the second entity shows its text and two images
        assertEquals(4, content.getAdapter().getCount());
        View entity = content.getAdapter().getView(2, null, content);
        assertEquals("内饰吸尘与仪表台护理", ((TextView) entity.findViewById(R.id.tv_item)).getText().toString());
        // Three children are the entity's text view plus its two images.
        assertEquals(3, ((android.view.ViewGroup) entity.findViewById(R.id.ll_item_root)).getChildCount());
        // that row recycled for an entity without images shows the entity's text alone
        ((ServerDetailBean.ServerEntity) content.getAdapter().getItem(1)).getServerImage().clear();
        entity = content.getAdapter().getView(1, entity, content);
        assertEquals("外观精洗", ((TextView) entity.findViewById(R.id.tv_item)).getText().toString());
        assertEquals(1, ((android.view.ViewGroup) entity.findViewById(R.id.ll_item_root)).getChildCount());
    }

    @Test
    public void oldServicePicker() {
        loginAs("13800000003", "pass123");
        SelectServiceActivity none = Robolectric.buildActivity(SelectServiceActivity.class).setup().get();
        // With no point saved in prefs, the old picker sends the user to the point picker first.
        assertStarted(SelectServerPointActivity.class, shadowOf(none).getNextStartedActivity());

        prefs().put("server_point_uuid", "sp-sh-01");
        final SelectServiceActivity old = Robolectric.buildActivity(SelectServiceActivity.class).setup().get();
        // Row 0 is the refresh header, so a count above 1 means the items have loaded.
        waitFor(() -> old.findViewById(android.R.id.list) != null
                && ((ListView) old.findViewById(android.R.id.list)).getAdapter().getCount() > 1);
        ListView list = (ListView) old.findViewById(android.R.id.list);
        old.findViewById(R.id.btnSelectNext).performClick();
        // With no row checked, the next button only shows a toast and starts nothing.
        assertEquals("请选择服务项目", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(old).getNextStartedActivity());

        // row 2 is 精致洗车 (the refresh header is row 0); its switch picks option [0] 加强版
        View row = list.getAdapter().getView(2, null, list);
        assertEquals("精致洗车", ((TextView) row.findViewById(R.id.TVServerTitle)).getText().toString());
        ((ServerItem) list.getAdapter().getItem(1)).setServerTypeId(1);
        assertEquals("标准洗车", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.TVServerTitle)).getText().toString());
        ((UISwitchButton) row.findViewById(R.id.slideSwitch)).setChecked(true);
        assertEquals("￥55.0", ((TextView) row.findViewById(R.id.TVServerPrice)).getText().toString());
        // Row 2 is checked by flat position, which includes the header row. The form then gets
        // option id 21, and its name uses full-width parentheses, unlike the new picker's ASCII
        // ones.
        list.setItemChecked(2, true);
        old.findViewById(R.id.btnSelectNext).performClick();
        Intent form = shadowOf(old).getNextStartedActivity();
        assertStarted(AddFormInfoActivity.class, form);
        Form sent = (Form) form.getSerializableExtra("form");
        assertEquals(21, (int) sent.getFormServerItem().getServerId());
        assertEquals("精致洗车（加强版）", sent.getFormServerItem().getSelectName());
    }

    /** A pull-to-refresh after the first load shows the loading view again until the items come. */
    @Test
    public void oldServicePickerReloadShowsLoading() {
        prefs().put("server_point_uuid", "sp-sh-01");
        final SelectServiceActivity old = open(SelectServiceActivity.class, null);
        waitFor(() -> old.findViewById(android.R.id.list) != null);
        ((PullToRefreshListView) old.findViewById(R.id.RLVServer)).setRefreshing(true);
        assertNotNull(old.findViewById(R.id.loadingGifView));
        waitFor(() -> old.findViewById(android.R.id.list) != null);
    }

    @Test
    public void orderForm() {
        String uuid = loginAs("13800000002", "pass123");
        prefs().put("server_point_uuid", "sp-sh-01");
        // This car model is a seven-seater, so the 40 元 item totals 48.00元 once the 20 % surcharge
        // is added (40 × 1.2).
        server.addCar(uuid, 50121, "黑色", "沪A12345", 7);
        server.addAddress(uuid, "sp-sh-01", "世纪大道100号", "张三", "13800000002");
        SelectServerActivity1 pick = openServices();
        final AddFormInfoActivity form = tapItem(pick, 2);  // 精致洗车 with its option 标准版, 40 元
        // The form's user line shows the logged-in account's phone.
        assertEquals("13800000002", text(form, R.id.tv_add_order_user));
        pickCar(form, 0);
        assertEquals("别克别克GL82015款 2.4L 舒适版", text(form, R.id.TVFormCar));
        assertEquals("48.00元", text(form, R.id.TVFormServerPriceTotal));
        pickAddress(form);
        assertEquals("世纪大道100号", text(form, R.id.TVFormAddress));

        PopupWindow popup = openSlots(form);
        // The day radio loads that day's slots into the grid; slot 0 is still empty at this point,
        // with a count of 0.
        popup.getContentView().findViewById(R.id.day2).performClick();
        GridView grid = (GridView) popup.getContentView().findViewById(R.id.gridTime);
        ServerTime.SpecificInfos slot = (ServerTime.SpecificInfos) grid.getAdapter().getItem(0);
        assertEquals(0, slot.getCurrentCount());
        // Tapping a slot that is open fills the time field and dismisses the popup.
        grid.performItemClick(null, 0, 0);
        waitFor(() -> text(form, R.id.TVFormServerTime).length() > 0);
        assertFalse(popup.isShowing());
        ((EditText) form.findViewById(R.id.edFormMark)).setText("请带水");
        // Submitting places the order and finishes both the form and the picker. The two started
        // screens are read in queue order: order detail first, then the order list.
        form.findViewById(R.id.btnFormNext).performClick();
        waitFor(() -> form.isFinishing());
        assertTrue(pick.isFinishing());

        Intent detailIntent = shadowOf(form).getNextStartedActivity();
        assertStarted(OrderDetailActivity.class, detailIntent);
        assertStarted(MyFromsActivity.class, shadowOf(form).getNextStartedActivity());
        // The detail screen gets the number of the account's first order on the server, and the
        // server holds that order in state 1.
        assertEquals(server.orderNumbers(uuid).get(0), detailIntent.getStringExtra("orderNum"));
        assertEquals(1, server.orderState(detailIntent.getStringExtra("orderNum")));
        final OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, detailIntent).setup().get();
        waitFor(() -> text(detail, R.id.tv_order_detail_num).length() > 0);
        assertEquals("48.00元", text(detail, R.id.tv_order_detail_sumprice));
        assertEquals("请带水", text(detail, R.id.tv_order_detail_remark));
        // opened with isPay on an unpaid order: payment opens by itself
        Intent pay = shadowOf(detail).getNextStartedActivity();
        assertStarted(SelectPayActivity.class, pay);
        // The product body uses full-width parentheses, and sumPrice carries the 48 that includes
        // the surcharge.
        assertEquals("精致洗车（标准版）", pay.getStringExtra("productBody"));
        assertEquals(48f, pay.getFloatExtra("sumPrice", 0), 0.001);

        // the slot is now counted by the server
        AddFormInfoActivity again = tapItem(openServices(), 1);
        pickAddress(again);
        PopupWindow popup2 = openSlots(again);
        popup2.getContentView().findViewById(R.id.day2).performClick();
        GridView grid2 = (GridView) popup2.getContentView().findViewById(R.id.gridTime);
        assertEquals(1, ((ServerTime.SpecificInfos) grid2.getAdapter().getItem(0)).getCurrentCount());
    }

    /** The form's checks: login first, then car, address, time in that order; an address without a point. */
    @Test
    public void formCheckOrder() {
        prefs().put("server_point_uuid", "sp-sh-01");
        // Without a login, the next button goes straight to the login screen before any field
        // check, so no toast is shown.
        final AddFormInfoActivity loggedOut = tapItem(openServices(), 1);
        loggedOut.findViewById(R.id.btnFormNext).performClick();
        assertStarted(VerifyLoginActivity.class, shadowOf(loggedOut).getNextStartedActivity());
        assertNull(ShadowToast.getTextOfLatestToast());

        String uuid = loginAs("13800000004", "pass123");
        server.addCar(uuid, 10111, "白色", "沪C11111", 5);
        server.addAddress(uuid, "sp-sh-01", "世纪大道1号", "王五", "13800000004");
        final AddFormInfoActivity form = tapItem(openServices(), 1);
        // The time row needs an address before anything else.
        form.findViewById(R.id.layout_add_order_time).performClick();
        assertEquals("请先选择服务地址", ShadowToast.getTextOfLatestToast());
        form.findViewById(R.id.btnFormNext).performClick();
        assertEquals("请选择车型", ShadowToast.getTextOfLatestToast());
        pickAddress(form);
        // The car is checked before the address, so with an address chosen and no car the car
        // toast still shows.
        form.findViewById(R.id.btnFormNext).performClick();
        assertEquals("请选择车型", ShadowToast.getTextOfLatestToast());
        pickCar(form, 0);
        form.findViewById(R.id.btnFormNext).performClick();
        // The time is checked last, and no order reaches the server while any field is missing.
        assertEquals("请选择服务时间", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(form).getNextStartedActivity());
        assertTrue(server.orderNumbers(uuid).isEmpty());

        UserAddress noPoint = new UserAddress();
        noPoint.setUaAddress("旧地址");
        // An address posted on the EventBus with no point replaces the form's address, and the
        // time row then refuses with an error toast.
        EventBus.getDefault().post(noPoint);
        form.findViewById(R.id.layout_add_order_time).performClick();
        assertEquals("服务地址信息错误，建议您删除此地址.后重新添加", ShadowToast.getTextOfLatestToast());
    }

    /** A slot is taken only while currentCount < maxCount and it has not begun. */
    @Test
    public void slotSelectability() {
        Calendar tenToday = Calendar.getInstance();
        tenToday.set(Calendar.HOUR_OF_DAY, 10);
        tenToday.set(Calendar.MINUTE, 0);
        // The server clock is shifted by the offset to 10:00 today; the offset is negative when
        // the real time is later. At that hour the 09:00 slot has already begun.
        server.advanceClock(tenToday.getTimeInMillis() - System.currentTimeMillis());
        String uuid = loginAs("13800000005", "pass123");
        prefs().put("server_point_uuid", "sp-sh-02");
        int car = server.addCar(uuid, 10111, "白色", "沪D22222", 5);
        int address = server.addAddress(uuid, "sp-sh-02", "漕溪北路1号", "赵六", "13800000005");
        server.placeOrder(uuid, 1, address, car);   // fills 11:00-13:00 (one place a slot here)
        final AddFormInfoActivity form = tapItem(openServices(), 1);
        pickAddress(form);
        PopupWindow popup = openSlots(form);
        RadioGroup days = (RadioGroup) popup.getContentView().findViewById(R.id.server_time_title);
        // Calendar.MONTH is zero-based, hence the +1. The four radios label today and the next
        // three days, such as "5月1日".
        Calendar day = (Calendar) tenToday.clone();
        for (int i = 0; i < 4; i++) {
            assertEquals((day.get(Calendar.MONTH) + 1) + "月" + day.get(Calendar.DAY_OF_MONTH) + "日",
                    ((TextView) days.getChildAt(i)).getText().toString());
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        GridView grid = (GridView) popup.getContentView().findViewById(R.id.gridTime);
        String[] states = new String[4];
        for (int i = 0; i < 4; i++) {
            View cell = grid.getAdapter().getView(i, null, grid);
            states[i] = ((TextView) cell.findViewById(R.id.TVServerTime)).getText() + " "
                    + ((TextView) cell.findViewById(R.id.TVServerState)).getText();
        }
        // 09:00 is full because it has begun at 10:00, and 11:00 is full because of the order
        // placed above with its single place. The last two slots are open.
        assertEquals("09:00 -11:00 已约满|11:00 -13:00 已约满|14:00 -16:00 可预约|16:00 -18:00 可预约",
                String.join("|", states));
        grid.performItemClick(null, 0, 0);   // begun
        grid.performItemClick(null, 1, 1);   // full
        // Idling runs any posted reaction to the taps before the checks show that the popup stays
        // open and no time was set.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertTrue(popup.isShowing());
        assertEquals("", text(form, R.id.TVFormServerTime));
        grid.performItemClick(null, 2, 2);
        // Slot 2 is taken, and the time text ends with that slot's end time.
        waitFor(() -> text(form, R.id.TVFormServerTime).endsWith(" -16:00"));
        assertFalse(popup.isShowing());
    }

    /** A list of fewer than four days: a later day's radio keeps the grid, and a tap on it books nothing. */
    @Test
    public void slotTapOnADayTheListLacks() {
        Activity aty = Robolectric.buildActivity(Activity.class).setup().get();
        // A plain activity hosts the popup, which is built straight from a parsed one-day list
        // holding one slot with a maximum of 2 and a count of 0.
        PopupWindow popup = new ServerTimePopupWindow(aty, new ServerTimeListParser().parse(
                "[{\"month\":5,\"day\":1,\"specificInfos\":[{\"maxCount\":2,\"currentCount\":0}]}]"));
        popup.showAtLocation(aty.getWindow().getDecorView(), 0, 0, 0);
        // That day is missing from the one-day list, so the grid keeps day 0's slots. A tap on the
        // still-open slot then books nothing, and the popup stays shown.
        popup.getContentView().findViewById(R.id.day3).performClick();
        ((GridView) popup.getContentView().findViewById(R.id.gridTime)).performItemClick(null, 0, 0);
        assertTrue(popup.isShowing());
    }

    /** A seven-seat car adds 20 % to the form's total and to the order; other cars add nothing. */
    @Test
    public void sevenSeatSurcharge() {
        String uuid = loginAs("13800000006", "pass123");
        prefs().put("server_point_uuid", "sp-sh-01");
        server.addCar(uuid, 10111, "白色", "沪E33333", 5);
        server.addCar(uuid, 50121, "黑色", "沪E44444", 7);
        final AddFormInfoActivity form = tapItem(openServices(), 5);  // 内饰清洁, 198 元
        pickCar(form, 0);
        // The first car has five seats, so the surcharge row stays hidden and the total is the
        // bare 198.00元.
        assertEquals("198.00元", text(form, R.id.TVFormServerPriceTotal));
        assertEquals(View.GONE, form.findViewById(R.id.rl_seven_price).getVisibility());
        String fiveSeats = text(form, R.id.TVFormCar);
        pickCar(form, 1);
        waitFor(() -> !text(form, R.id.TVFormCar).equals(fiveSeats));
        assertEquals(View.VISIBLE, form.findViewById(R.id.rl_seven_price).getVisibility());
        // The surcharge is 198 × 0.2 = 39.60, and the total is 198 + 39.60 = 237.60.
        assertEquals("39.60元", text(form, R.id.tv_seven_price));
        assertEquals("237.60元", text(form, R.id.TVFormServerPriceTotal));
        pickCar(form, 0);
        // The wait keys on the car text changing back, because the car choice reaches the form
        // asynchronously. Once it has, the surcharge row hides and the total returns to 198.00元.
        waitFor(() -> text(form, R.id.TVFormCar).equals(fiveSeats));
        assertEquals(View.GONE, form.findViewById(R.id.rl_seven_price).getVisibility());
        assertEquals("198.00元", text(form, R.id.TVFormServerPriceTotal));
    }
}

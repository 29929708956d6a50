/*
 * Drives the order list, order detail, refund, service photo and rating screens under Robolectric
 * against the fake server from the base classes. It checks both what each screen shows and the
 * state the server leaves each order in. Each test first calls user to pin the server clock, log
 * in, and register one car and one address. It then places orders through order, which leaves each
 * order at a chosen state. Screens are built with their full lifecycle and polled with waitFor
 * until loading ends, and rows are read again after every action because each bound row is a fresh
 * view.
 */
package com.solnenor.hylobatidae.order;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.solnenor.hylobatidae.R;
import com.solnenor.hylobatidae.adapter.OrderAdapter;
import com.solnenor.hylobatidae.aty.JudgeActivity;
import com.solnenor.hylobatidae.aty.MyFromsActivity;
import com.solnenor.hylobatidae.aty.OrderDetailActivity;
import com.solnenor.hylobatidae.aty.SelectPayActivity;
import com.solnenor.hylobatidae.aty.ServerImageActivity;
import com.solnenor.hylobatidae.bean.entity.OrderInfo;
import com.solnenor.pulltorefresh.PullToRefreshListView;

import java.util.Calendar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OrderTest extends OrderTestBase {

    /**
     * Session id from loginAs, passed to every placeOrder call made by order.
     */
    private String uuid;
    /**
     * Server ids of the car and the address added in user; order books each order with both.
     */
    private int car;
    private int address;

    /**
     * Must run before order, since it sets uuid, car and address; seats becomes the car's seat
     * count, which orderDetail raises to 7 to get the seven-seat surcharge.
     */
    private void user(int seats) {
        // the server's day starts at 06:00, so no order placed here reaches its slot during the test
        Calendar six = Calendar.getInstance();
        six.set(Calendar.HOUR_OF_DAY, 6);
        six.set(Calendar.MINUTE, 0);
        // The offset moves the server clock to 06:00 of today, counted from the current time;
        // after six in the morning it is negative and turns the clock back.
        server.advanceClock(six.getTimeInMillis() - System.currentTimeMillis());
        uuid = loginAs("13900000001", "pass123");
        // With 5 seats an order costs the plain 25.00; with 7 seats, as in orderDetail, the sum
        // becomes 30.00.
        car = server.addCar(uuid, 10111, "白色", "沪B54321", seats);
        address = server.addAddress(uuid, "sp-sh-01", "世纪大道100号", "李四", "13900000001");
    }

    /** Places an order for item 1 (标准洗车, 25 元) and moves it to the state. */
    private String order(int state) {
        // placeOrder yields an order already in state 1, so only other states need the second
        // call.
        String orderNum = server.placeOrder(uuid, 1, address, car);
        if (state != 1) {
            server.setOrderState(orderNum, state);
        }
        return orderNum;
    }

    /**
     * Waits for at least one row, so callers must place their orders first; a list with no orders
     * never satisfies the wait.
     */
    private MyFromsActivity openList() {
        final MyFromsActivity list = Robolectric.buildActivity(MyFromsActivity.class).setup().get();
        waitFor(() -> adapter(list).getCount() > 0);
        return list;
    }

    /** The list's adapter; the list view is out of the window while the screen shows its loading view. */
    private static OrderAdapter adapter(MyFromsActivity list) {
        // While the loading view shows, the list is absent and a new empty adapter stands in, so
        // getCount is 0 and waitFor keeps polling instead of failing on null.
        View lv = list.findViewById(android.R.id.list);
        // The list carries header rows, so ListView wraps the OrderAdapter in a
        // HeaderViewListAdapter; unwrapping gives indexes without the header offset.
        return lv == null ? new OrderAdapter(list, "", null)
                : (OrderAdapter) ((HeaderViewListAdapter) ((ListView) lv).getAdapter()).getWrappedAdapter();
    }

    /** The bound row of an order, or null when the list does not hold it. */
    private static View row(MyFromsActivity list, String orderNum) {
        // Linear search by order number; each call builds a new row from the adapter's current
        // data with no convertView, so a row must be fetched again after any change to see new
        // text.
        OrderAdapter adapter = adapter(list);
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getOrderInfoAt(i).getOrderNumber().equals(orderNum)) {
                return adapter.getView(i, null, null);
            }
        }
        // Returning null lets tests wait for a deleted order to leave the list.
        return null;
    }

    private static void clickDialog(int buttonId) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Fails at once when the action opened no dialog or the latest one is already closed,
        // rather than clicking a stale dialog.
        assertTrue(dialog.isShowing());
        dialog.findViewById(buttonId).performClick();
    }

    private OrderDetailActivity openDetail(String orderNum) {
        final OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class,
                new Intent().putExtra("orderNum", orderNum)).setup().get();
        // text returns "" until the detail content is shown, so a matching order number marks the
        // end of loading.
        waitFor(() -> text(detail, R.id.tv_order_detail_num).equals(orderNum));
        return detail;
    }

    @Test
    public void orderList() {
        user(5);
        // Built directly, not with openList, because no orders exist yet and openList would wait
        // for rows forever.
        final MyFromsActivity list = Robolectric.buildActivity(MyFromsActivity.class).setup().get();
        // The empty-list toast shows that the first load has finished.
        waitFor(() -> "您还没有下过订单".equals(ShadowToast.getTextOfLatestToast()));
        String first = order(1);
        String second = order(2);
        ((PullToRefreshListView) list.findViewById(R.id.rlFroms)).setRefreshing(true);   // pulled down
        // Both orders were placed after the first load, so only the pull-down refresh brings them
        // in.
        waitFor(() -> adapter(list).getCount() == 2);
        // The newest order comes first: second was placed last and sits at adapter index 0.
        assertEquals(second, adapter(list).getOrderInfoAt(0).getOrderNumber());
        assertEquals("已支付", text(row(list, second), R.id.tv_order_state));
        assertEquals("等待支付", text(row(list, first), R.id.tv_order_state));
        assertEquals("25.00元", text(row(list, first), R.id.tv_myorder_price));
        ListView lv = ((PullToRefreshListView) list.findViewById(R.id.rlFroms)).getListView();
        // Position 2 counts the header row, so it maps to adapter index 1, which holds first; the
        // started detail intent confirms this.
        lv.performItemClick(null, 2, 2);
        Intent started = shadowOf(list).getNextStartedActivity();
        assertStarted(OrderDetailActivity.class, started);
        assertEquals(first, started.getStringExtra("orderNum"));
    }

    /** The last order deleted elsewhere: a pull-down empties the list. */
    @Test
    public void refreshAfterLastOrderGoneEmptiesList() {
        user(5);
        // State 3 is cancelled, one of the two states, with 11, whose row shows a delete icon.
        final String cancelled = order(3);
        // This list loads the order and is never told about the delete.
        final MyFromsActivity list = openList();
        // A second list screen performs the delete, standing for a delete made elsewhere, so the
        // first list keeps its stale row.
        row(openList(), cancelled).findViewById(R.id.iv_order_delete).performClick();
        clickDialog(R.id.btn_right);
        // -1 is the server state of a deleted order.
        waitFor(() -> server.orderState(cancelled) == -1);
        ((PullToRefreshListView) list.findViewById(R.id.rlFroms)).setRefreshing(true);
        // Refreshing the first list finds no orders and shows the same toast as an empty first
        // load.
        waitFor(() -> "您还没有下过订单".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, adapter(list).getCount());
    }

    @Test
    public void rowActions() {
        user(5);
        final String unpaid = order(1);
        final String paid = order(2);
        String done = order(9);
        String judged = order(10);
        final MyFromsActivity list = openList();

        // On an unpaid row the second button pays: it starts the pay screen with the 25.00 price,
        // the item name and the order number.
        row(list, unpaid).findViewById(R.id.tv_two_operation).performClick();
        Intent pay = shadowOf(list).getNextStartedActivity();
        assertStarted(SelectPayActivity.class, pay);
        assertEquals(25f, pay.getFloatExtra("sumPrice", 0), 0.001);
        assertEquals("标准洗车", pay.getStringExtra("productBody"));
        assertEquals(unpaid, pay.getStringExtra("serverOrderNum"));

        // The first button cancels after confirmation; the row then shows the cancelled text and
        // its delete icon.
        row(list, unpaid).findViewById(R.id.tv_one_operation).performClick();
        clickDialog(R.id.btn_dialog_deneral_right);
        waitFor(() -> server.orderState(unpaid) == 3);
        waitFor(() -> "订单已取消".equals(text(row(list, unpaid), R.id.tv_order_state)));
        View cancelled = row(list, unpaid);
        assertEquals(View.VISIBLE, cancelled.findViewById(R.id.iv_order_delete).getVisibility());
        cancelled.findViewById(R.id.iv_order_delete).performClick();
        // Deleting uses a different dialog, whose confirm button is btn_right rather than
        // btn_dialog_deneral_right.
        clickDialog(R.id.btn_right);
        // Waits for the row to leave the list, then checks that the server marked the order
        // deleted.
        waitFor(() -> row(list, unpaid) == null);
        assertEquals(-1, server.orderState(unpaid));

        // On a paid row the first button confirms the service, moving the order to state 9.
        row(list, paid).findViewById(R.id.tv_one_operation).performClick();
        clickDialog(R.id.btn_dialog_deneral_right);
        waitFor(() -> "待评价".equals(text(row(list, paid), R.id.tv_order_state)));
        assertEquals(9, server.orderState(paid));

        // At state 9 the first button rates: the rating screen gets the order number and the
        // service point id.
        row(list, done).findViewById(R.id.tv_one_operation).performClick();
        Intent rate = shadowOf(list).getNextStartedActivity();
        assertStarted(JudgeActivity.class, rate);
        assertEquals(done, rate.getStringExtra("orderNum"));
        assertEquals("sp-sh-01", rate.getStringExtra("serviceUuid"));

        // At state 10 it opens the same screen without a point id; rateAndView shows that such an
        // intent displays the saved rating read-only.
        row(list, judged).findViewById(R.id.tv_one_operation).performClick();
        Intent view = shadowOf(list).getNextStartedActivity();
        assertStarted(JudgeActivity.class, view);
        assertEquals(judged, view.getStringExtra("orderNum"));
        assertNull(view.getStringExtra("serviceUuid"));
    }

    /** J48's table: the buttons and delete icon each state shows in the list. */
    @Test
    public void orderStateTable() {
        user(5);
        // Sized 16 so the index equals the state and slot 0 stays unused; states 1 to 15 each get
        // one order.
        String[] orders = new String[16];
        for (int state = 1; state <= 15; state++) {
            orders[state] = order(state);
        }
        MyFromsActivity list = openList();
        // Indexed by state; entry 0 only fills the unused slot.
        String[] texts = {"", "等待支付", "已支付", "订单已取消", "已申请退款", "已退款", "待服务", "进行中", "已完成",
                "待评价", "已评价", "已过期", "已接单", "开始服务", "已验收", "完成服务"};
        for (int state = 1; state <= 15; state++) {
            View row = row(list, orders[state]);
            TextView one = (TextView) row.findViewById(R.id.tv_one_operation);
            TextView two = (TextView) row.findViewById(R.id.tv_two_operation);
            // Encodes a row as first button, second button and delete icon joined by "|", with "-"
            // for a hidden one; state 1, for example, gives its two labels and "-".
            String buttons = (one.getVisibility() == View.VISIBLE ? one.getText() : "-") + "|"
                    + (two.getVisibility() == View.VISIBLE ? two.getText() : "-") + "|"
                    + (row.findViewById(R.id.iv_order_delete).getVisibility() == View.VISIBLE ? "删除" : "-");
            // Only states 1, 2, 9 and 10 show buttons and only 3 and 11 show the delete icon;
            // every other state shows none of them.
            String expected = state == 1 ? "取消订单|继续支付|-" : state == 2 ? "确认服务|-|-"
                    : state == 9 ? "评价|-|-" : state == 10 ? "查看评价|-|-"
                    : state == 3 || state == 11 ? "-|-|删除" : "-|-|-";
            assertEquals("state " + state, expected, buttons);
            assertEquals(texts[state], text(row, R.id.tv_order_state));
        }
    }

    @Test
    public void orderDetail() {
        // Seven seats add the surcharge: 25.00 for the item plus 5.00 gives the 30.00 sum, and the
        // surcharge row is visible.
        user(7);
        final String unpaid = order(1);
        final String paid = order(2);
        // State 14 reads 已验收 in the list but 技师已验收 on the detail, where it also shows the photo
        // button.
        String photographed = order(14);
        // The list stays open so the cancel below can be seen reaching its row.
        MyFromsActivity list = openList();
        final OrderDetailActivity detail = openDetail(unpaid);
        assertEquals("30.00元", text(detail, R.id.tv_order_detail_sumprice));
        assertEquals("5.00元", text(detail, R.id.tv_detail_seven_price));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.rl_detail_seven_price).getVisibility());
        assertEquals("陆家嘴服务点", text(detail, R.id.tv_order_detail_service));
        assertEquals("沪B54321（白色）", text(detail, R.id.tv_order_detail_userLicence));
        assertEquals("世纪大道100号", text(detail, R.id.tv_order_detail_address));
        assertEquals("李四 13900000001", text(detail, R.id.tv_order_detail_address_userinfo));
        assertEquals("等待支付", text(detail, R.id.tv_order_state));
        assertEquals("请尽快支付", text(detail, R.id.tv_order_tip));
        assertEquals(R.drawable.icon_zhifu, shadowOf(((ImageView) detail.findViewById(R.id.iv_order)).getDrawable()).getCreatedFromResId());
        assertEquals("标准洗车", ((TextView) ((ListView) detail.findViewById(R.id.lv_order_detail_item)).getAdapter()
                .getView(0, null, null).findViewById(R.id.TVFormServerName)).getText().toString());
        assertEquals("021-58801234", text(detail, R.id.tv_order_detail_service_phone));
        // An unpaid order hides both the payment section and the photo button.
        assertEquals(View.GONE, detail.findViewById(R.id.layout_order_detail_pay).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.btn_image).getVisibility());

        // Tapping the phone text dials through ACTION_DIAL with a tel: URI built from the shown
        // number.
        detail.findViewById(R.id.tv_order_detail_service_phone).performClick();
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:021-58801234", dial.getDataString());

        // Cancelling from the detail updates both the detail and the open list's row, with no
        // pull-down needed.
        detail.findViewById(R.id.tv_order_detail_one_operation).performClick();
        clickDialog(R.id.btn_dialog_deneral_right);
        waitFor(() -> "订单已取消".equals(text(detail, R.id.tv_order_state)));
        assertEquals(3, server.orderState(unpaid));
        waitFor(() -> "订单已取消".equals(text(row(list, unpaid), R.id.tv_order_state)));

        // A paid order shows the payment section; its first button confirms the service, as on the
        // list.
        final OrderDetailActivity paidDetail = openDetail(paid);
        assertEquals(View.VISIBLE, paidDetail.findViewById(R.id.layout_order_detail_pay).getVisibility());
        paidDetail.findViewById(R.id.tv_order_detail_one_operation).performClick();
        clickDialog(R.id.btn_dialog_deneral_right);
        waitFor(() -> "待评价".equals(text(paidDetail, R.id.tv_order_state)));
        assertEquals(9, server.orderState(paid));

        OrderDetailActivity photoDetail = openDetail(photographed);
        assertEquals("技师已验收", text(photoDetail, R.id.tv_order_state));
        assertEquals(View.VISIBLE, photoDetail.findViewById(R.id.btn_image).getVisibility());
        photoDetail.findViewById(R.id.btn_image).performClick();
        Intent photos = shadowOf(photoDetail).getNextStartedActivity();
        assertStarted(ServerImageActivity.class, photos);
        // The photo screen receives the whole OrderInfo as a serializable extra, not just its
        // number.
        assertEquals(photographed, ((OrderInfo) photos.getSerializableExtra("order_info")).getOrderNumber());
    }

    @Test
    public void refund() {
        user(5);
        String paid = order(2);
        final OrderDetailActivity detail = openDetail(paid);
        // On a paid order the title button offers a refund; confirming it moves the order to state
        // 4.
        assertEquals("申请退款", text(detail, R.id.titleBtn));
        detail.findViewById(R.id.titleBtn).performClick();
        clickDialog(R.id.btn_right);
        waitFor(() -> "已申请退款".equals(text(detail, R.id.tv_order_state)));
        assertEquals(4, server.orderState(paid));

        // An unpaid order cannot be refunded: after confirmation the refusal shows as a toast.
        final OrderDetailActivity unpaid = openDetail(order(1));
        unpaid.findViewById(R.id.titleBtn).performClick();
        clickDialog(R.id.btn_right);
        waitFor(() -> "当前订单状态不能申请退款".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void servicePhotos() {
        user(5);
        String orderNum = order(15);
        OrderDetailActivity detail = openDetail(orderNum);
        detail.findViewById(R.id.btn_image).performClick();
        // The started intent is fed into a real ServerImageActivity so that its pager can be
        // inspected.
        ServerImageActivity photos = Robolectric.buildActivity(ServerImageActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        ViewPager pager = (ViewPager) photos.findViewById(R.id.vp_image);
        // Two pages, before and after the service, titled in the tab strip below.
        assertEquals(2, pager.getAdapter().getCount());
        ListView before = (ListView) ((FragmentPagerAdapter) pager.getAdapter()).getItem(0)
                .getView().findViewById(R.id.lv_server_image);
        assertEquals(2, before.getAdapter().getCount());
        // Each photo entry is a path built from the order number, a start or end marker and a
        // 1-based index.
        assertEquals("order/" + orderNum + "_start_1.jpg", before.getAdapter().getItem(0));
        LinearLayout tabs = (LinearLayout) photos.findViewById(R.id.tpi_title);
        assertEquals("服务前照片", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals("服务后照片", ((TextView) tabs.getChildAt(1)).getText().toString());
        tabs.getChildAt(1).performClick();
        assertEquals(1, pager.getCurrentItem());
        // Runs the main-thread work queued by the tab click before the second page's list is read.
        ShadowLooper.idleMainLooper();
        ListView after = (ListView) ((FragmentPagerAdapter) pager.getAdapter()).getItem(1)
                .getView().findViewById(R.id.lv_server_image);
        assertEquals("order/" + orderNum + "_end_2.jpg", after.getAdapter().getItem(1));
    }

    @Test
    public void rateAndView() {
        user(5);
        String orderNum = order(9);
        // With a service point id, the screen takes a new rating.
        final JudgeActivity judge = Robolectric.buildActivity(JudgeActivity.class, new Intent()
                .putExtra("serviceUuid", "sp-sh-01").putExtra("orderNum", orderNum)).setup().get();
        // Submitting with no content is refused with a toast.
        judge.findViewById(R.id.tvJuedg).performClick();
        assertEquals("请输入评价", ShadowToast.getTextOfLatestToast());
        ((RatingBar) judge.findViewById(R.id.judgeRatingBar)).setRating(4);
        ((RatingBar) judge.findViewById(R.id.judge_attitude)).setRating(2);
        ((RatingBar) judge.findViewById(R.id.judge_punctual)).setRating(5);
        judge.findViewById(R.id.jTag1).performClick();
        judge.findViewById(R.id.jTag3).performClick();
        ((EditText) judge.findViewById(R.id.judgeContent)).setText("很干净");
        judge.findViewById(R.id.tvJuedg).performClick();
        // A successful submit finishes the screen and moves the order to state 10.
        waitFor(() -> judge.isFinishing());
        assertEquals(10, server.orderState(orderNum));

        // Without a point id, the screen loads the saved rating for display.
        final JudgeActivity view = Robolectric.buildActivity(JudgeActivity.class, new Intent()
                .putExtra("orderNum", orderNum)).setup().get();
        waitFor(() -> "很干净".equals(text(view, R.id.judgeContent)));
        assertEquals(4f, ((RatingBar) view.findViewById(R.id.judgeRatingBar)).getRating(), 0);
        assertEquals(2f, ((RatingBar) view.findViewById(R.id.judge_attitude)).getRating(), 0);
        assertEquals(5f, ((RatingBar) view.findViewById(R.id.judge_punctual)).getRating(), 0);
        // In display mode the tag texts show under the problems title, the third tag slot is
        // hidden, the content cannot be edited and the submit button is gone.
        assertEquals("服务迟到", text(view, R.id.jTag1));
        assertEquals("服务态度差", text(view, R.id.jTag2));
        assertEquals(View.GONE, view.findViewById(R.id.jTag3).getVisibility());
        assertFalse(view.findViewById(R.id.judgeContent).isEnabled());
        assertEquals(View.GONE, view.findViewById(R.id.tvJuedg).getVisibility());
        assertEquals("存在以下问题", text(view, R.id.tv_tag_title));
    }
}

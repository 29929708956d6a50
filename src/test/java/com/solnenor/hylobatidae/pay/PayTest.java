/*
 * Drives the payment screens end to end under Robolectric against the test server held by the base
 * class. Each test logs a user in, builds an unpaid order or opens the recharge list, then taps
 * through the choice, balance or recharge screen. It then checks the server's order state and
 * balance, the saved user info and the toasts. next pops each started intent and checks its target
 * before the next activity is built from it. The SDK answers set on PayTask and WXAPIFactory are
 * shared static state, which the base class turns off after each test.
 */
package com.solnenor.hylobatidae.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.solnenor.hylobatidae.R;
import com.solnenor.hylobatidae.adapter.OrderAdapter;
import com.solnenor.hylobatidae.aty.LoginActivity;
import com.solnenor.hylobatidae.aty.MyFromsActivity;
import com.solnenor.hylobatidae.aty.OrderDetailActivity;
import com.solnenor.hylobatidae.aty.PackagePagerActivity;
import com.solnenor.hylobatidae.aty.PayBalanceActivity;
import com.solnenor.hylobatidae.aty.RechargeActivity;
import com.solnenor.hylobatidae.aty.SelectPayActivity;
import com.solnenor.hylobatidae.bean.entity.UserPackage;
import com.solnenor.hylobatidae.fragment.UserPackageFragment;
import com.solnenor.pulltorefresh.PullToRefreshListView;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J54 choose how to pay, J55 pay from balance, J56 recharge, and a completed payment reaching its screens. */
public class PayTest extends PayTestBase {

    /**
     * With both SDKs answering unpaid, each attempt ends in the 支付未完成 toast and leaves the choice
     * screen open, so several methods can be tried in turn on one screen.
     */
    @Test
    public void chooseHowToPay() {
        String uuid = loginAs("13800000001", "pass123");
        String orderNum = unpaidOrder(uuid);
        SelectPayActivity select = payOrderFromDetail(orderNum);
        // For an order payment the balance and package rows show; the recharge and package
        // purchases below hide them.
        assertEquals(View.VISIBLE, select.findViewById(R.id.tv_balance).getVisibility());
        assertEquals(View.VISIBLE, select.findViewById(R.id.tv_package).getVisibility());

        select.findViewById(R.id.tv_pay_weixin).performClick();
        // The toast text is the only sign of the unfinished attempt, so the wait is keyed on it;
        // by then the server has recorded a payment number for this user.
        waitFor(() -> "支付未完成".equals(ShadowToast.getTextOfLatestToast()));
        String weixin = server.lastPaymentNumber(uuid);
        assertNotNull(weixin);
        assertFalse(select.isFinishing());

        // The Alipay attempt shows the same text, so without this reset the wait below would pass
        // at once on the WeChat Pay toast.
        ShadowToast.reset();
        select.findViewById(R.id.tv_pay_alipay).performClick();
        waitFor(() -> "支付未完成".equals(ShadowToast.getTextOfLatestToast()));
        // Each attempt asks the server for a new payment number, so the two numbers differ, while
        // the order stays in state 1, unpaid.
        assertFalse(weixin.equals(server.lastPaymentNumber(uuid)));
        assertEquals(1, server.orderState(orderNum));
        assertFalse(select.isFinishing());

        // Of the taps on this screen, only cancel is asserted to close it.
        select.findViewById(R.id.tv_pay_cancel).performClick();
        assertTrue(select.isFinishing());

        // a recharge and a package show only WeChat Pay and Alipay; a touch outside the panel closes
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // A bare Activity acts as the caller so the static starter's intent can be popped from it
        // with next; the recharge is item id 2 at 100 元.
        SelectPayActivity.startSelectPayRecharge(host, 2, 100f, "充100元送10元");
        SelectPayActivity recharge = Robolectric.buildActivity(SelectPayActivity.class, next(host, SelectPayActivity.class)).setup().get();
        assertEquals(View.GONE, recharge.findViewById(R.id.tv_balance).getVisibility());
        assertEquals(View.GONE, recharge.findViewById(R.id.tv_package).getVisibility());
        ShadowToast.reset();
        recharge.findViewById(R.id.tv_pay_weixin).performClick();
        waitFor(() -> "支付未完成".equals(ShadowToast.getTextOfLatestToast()));
        // An unfinished recharge leaves the new user's server balance at zero.
        assertEquals(0.0, server.balance(uuid), 0.001);

        // The same host is reused; next already consumed the recharge intent, so the intent popped
        // now is the package one.
        SelectPayActivity.startSelectPayPackage(host, 274.8f, "洗车十次卡", "标准洗车10次+打蜡1次", 2, 1, null, "7");
        SelectPayActivity pkg = Robolectric.buildActivity(SelectPayActivity.class, next(host, SelectPayActivity.class)).setup().get();
        // For a package purchase only the package row is asserted hidden; the balance row is left
        // unchecked.
        assertEquals(View.GONE, pkg.findViewById(R.id.tv_package).getVisibility());
        ShadowToast.reset();
        pkg.findViewById(R.id.tv_pay_weixin).performClick(); // 27480 fen, as the stand-in asks
        waitFor(() -> "支付未完成".equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
        // Alipay gets the same unfinished result as WeChat Pay for the package.
        pkg.findViewById(R.id.tv_pay_alipay).performClick();
        waitFor(() -> "支付未完成".equals(ShadowToast.getTextOfLatestToast()));
        // MotionEvent.obtain takes down time, event time, action, x, y and meta state, so this is
        // a single down at (1, 1), the corner of the screen.
        long t = SystemClock.uptimeMillis();
        pkg.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertTrue(pkg.isFinishing());
    }

    /** The order list's adapter once the list shows (null while its loading view stands in for it). */
    private static OrderAdapter orders(MyFromsActivity list) {
        // The list is looked up on every call because while the loading view shows, findViewById
        // gives null.
        PullToRefreshListView view = (PullToRefreshListView) list.findViewById(R.id.rlFroms);
        if (view == null) {
            return null;
        }
        // A ListView with header or footer views wraps its adapter in a HeaderViewListAdapter, so
        // the wrapper is opened to reach the OrderAdapter; a bare adapter is cast as it is.
        ListAdapter adapter = view.getListView().getAdapter();
        return (OrderAdapter) (adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter);
    }

    /**
     * Balance 20 + 10 = 30 元 covers the 25 元 order, so the confirm path is taken and 30 - 25 = 5 元
     * is left on the server and in the saved user info.
     */
    @Test
    public void payFromBalance() {
        String uuid = loginAs("13800000002", "pass123");
        server.setBalance(uuid, 20, 10);
        // Copies the changed server record into the saved user, so local state agrees with the new
        // balance before any screen opens.
        reloadLogin(uuid);
        String orderNum = unpaidOrder(uuid);
        // The order list is opened before paying and waited on until it shows the one order, so it
        // is already live when the payment is made.
        final MyFromsActivity list = Robolectric.buildActivity(MyFromsActivity.class).setup().get();
        waitFor(() -> orders(list) != null && orders(list).getCount() == 1);
        SelectPayActivity select = payOrderFromDetail(orderNum);
        // Taken right after payOrderFromDetail, which overwrites lastDetail on every call.
        final OrderDetailActivity detail = lastDetail;
        select.findViewById(R.id.tv_pay_balance).performClick();
        Intent started = next(select, PayBalanceActivity.class);
        // The detail screen is opened with the extra "orderNum", but the balance screen is handed
        // the order as "orderNumber".
        assertEquals(orderNum, started.getStringExtra("orderNumber"));
        final PayBalanceActivity pay = Robolectric.buildActivity(PayBalanceActivity.class, started).setup().get();
        assertEquals("25.0元", text(pay, R.id.tv_pay_order_sum));
        assertEquals("30.0元", text(pay, R.id.tv_pay_user_balance));
        assertEquals("确认支付？", text(pay, R.id.tv_pay_tip));
        pay.findViewById(R.id.btn_pay_confirm).performClick();
        // Confirming finishes the balance screen with result code 200; the server order moves from
        // state 1 to 2.
        waitFor(() -> pay.isFinishing());
        assertEquals(200, shadowOf(pay).getResultCode());
        assertEquals(2, server.orderState(orderNum));
        assertEquals(5.0, server.balance(uuid), 0.001);
        assertEquals(5.0f, prefs().getUserInfo().getBalance(), 0.001f);
        // the detail and the list reload on the events the payment posts
        waitFor(() -> "已支付".equals(text(detail, R.id.tv_order_state)));
        // The test never rebuilds the list, so only the reload triggered by the payment can turn
        // its first row to state 2.
        waitFor(() -> orders(list).getOrderInfoAt(0).getOrderState() == 2);
        // Robolectric does not pass results between activities, so the balance screen's 200 is fed
        // to the choice screen by hand; it then finishes with the same code.
        shadowOf(select).receiveResult(started, 200, null);
        assertTrue(select.isFinishing());
        assertEquals(200, shadowOf(select).getResultCode());
    }

    @Test
    public void shortBalanceOffersRecharge() {
        String uuid = loginAs("13800000003", "pass123");
        // 20 + 4.9 = 24.9 元 falls 0.1 short of the 25 元 order, which brings up the recharge tip
        // and hides the confirm button.
        server.setBalance(uuid, 20, 4.9);
        reloadLogin(uuid);
        String orderNum = unpaidOrder(uuid);
        // The balance screen is opened directly with the two extras it reads, skipping the choice
        // screen.
        Intent intent = new Intent().putExtra("orderNumber", orderNum).putExtra("sumPrice", 25f);
        PayBalanceActivity pay = Robolectric.buildActivity(PayBalanceActivity.class, intent).setup().get();
        assertEquals("您的余额不足,请充值", text(pay, R.id.tv_pay_tip));
        assertEquals(View.GONE, pay.findViewById(R.id.btn_pay_confirm).getVisibility());
        pay.findViewById(R.id.btn_pay_recharge).performClick();
        // Recharging starts RechargeActivity and closes the balance screen; the order stays unpaid
        // and the balance untouched.
        next(pay, RechargeActivity.class);
        assertTrue(pay.isFinishing());
        assertEquals(1, server.orderState(orderNum));
        assertEquals(24.9, server.balance(uuid), 0.001);
    }

    @Test
    public void recharge() {
        String uuid = loginAs("13800000004", "pass123");
        // Balance parts 30 and 5 show as one total, 35.00 with two decimals, and the same 35 is
        // written to the saved user info.
        server.setBalance(uuid, 30, 5);
        final RechargeActivity recharge = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        final ListView items = (ListView) recharge.findViewById(R.id.rechargeList);
        // Both the balance text and the adapter are waited for, since they can arrive separately.
        waitFor(() -> "35.00".equals(text(recharge, R.id.TVReCredit)) && items.getAdapter() != null);
        assertEquals(4, items.getAdapter().getCount());
        assertEquals(35.0f, prefs().getUserInfo().getBalance(), 0.001f);
        // The server now totals 65, but the screen keeps 35.00 until the title button is tapped.
        server.setBalance(uuid, 60, 5);
        Button refresh = (Button) recharge.findViewById(R.id.titleBtn);
        assertEquals("刷新余额", refresh.getText().toString());
        refresh.performClick();
        waitFor(() -> "65.00".equals(text(recharge, R.id.TVReCredit)));

        // nothing checked (the checked row was cleared) -> its toast
        items.clearChoices();
        // The listener is called directly with position 1, yet the toast still appears, so the
        // choice is judged from the list's checked state, not the position passed.
        items.getOnItemClickListener().onItemClick(items, null, 1, 1);
        assertEquals("请选择充值金额", ShadowToast.getTextOfLatestToast());
        // getNextStartedActivity pops the queue, so null means this tap started nothing.
        assertNull(shadowOf(recharge).getNextStartedActivity());

        // Row 1 is recharge item 2 at 100 元, the same values chooseHowToPay passes to the recharge
        // starter.
        tapRow(items, 1);
        Intent started = next(recharge, SelectPayActivity.class);
        assertEquals(SelectPayActivity.ORDER_TYPE_RECHARGE, started.getIntExtra("goodsType", 0));
        assertEquals(2, started.getIntExtra("rechargeItemId", 0));
        assertEquals(100f, started.getFloatExtra("sumPrice", 0), 0.001f);

        // logged out -> login first
        prefs().setLogin(false);
        tapRow(items, 1);
        assertEquals("请先登陆", ShadowToast.getTextOfLatestToast());
        next(recharge, LoginActivity.class);
    }

    @Test
    public void completedPaymentReachesItsScreens() {
        String uuid = loginAs("13800000005", "pass123");
        // Server payments complete at once and both SDKs answer paid; the base class's @After
        // resets the two SDK answers.
        server.setPaymentsCompleteAtOnce(true);
        WXAPIFactory.setAnswerPaid(true);
        PayTask.setAnswerPaid(true);
        final RechargeActivity recharge = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        final ListView items = (ListView) recharge.findViewById(R.id.rechargeList);
        // A new user starts at 0.00.
        waitFor(() -> "0.00".equals(text(recharge, R.id.TVReCredit)) && items.getAdapter() != null);
        tapRow(items, 0);
        Intent started = next(recharge, SelectPayActivity.class);
        // The choice screen is built from the popped intent and not wired back to the recharge
        // screen, so that screen's later update cannot come from an activity result.
        final SelectPayActivity weixin = Robolectric.buildActivity(SelectPayActivity.class, started).setup().get();
        weixin.findViewById(R.id.tv_pay_weixin).performClick();
        waitFor(() -> weixin.isFinishing());
        assertEquals("充值成功", ShadowToast.getTextOfLatestToast());
        // Result code 200 marks the completed recharge, as it does for the balance payment.
        assertEquals(200, shadowOf(weixin).getResultCode());
        // the recharge screen hears the payment and shows the new balance: 50 plus 20 given
        waitFor(() -> "70.00".equals(text(recharge, R.id.TVReCredit)));

        // a package bought with Alipay appears in 我的猿卡
        prefs().put("server_point_uuid", "sp-sh-01");
        // The saved point uuid sp-sh-01, set just before, selects which service's cards the tab
        // lists.
        PackagePagerActivity mine = Robolectric.buildActivity(PackagePagerActivity.class).setup().get();
        final ListView owned = packageList(mine, UserPackageFragment.class);
        final TextView state = packageListState(mine, UserPackageFragment.class);
        // Waiting for the empty-state text makes sure the first load is over, so the single row
        // below can only come from a reload after the purchase.
        waitFor(() -> state.getText().toString().startsWith("无此服务可使用猿卡"));
        // This purchase passes 229 元 and "5" as the last argument, where chooseHowToPay passed
        // 274.8 and "7".
        SelectPayActivity.startSelectPayPackage(mine, 229f, "洗车十次卡", "标准洗车10次+打蜡1次", 2, 1, null, "5");
        final SelectPayActivity alipay = Robolectric.buildActivity(SelectPayActivity.class, next(mine, SelectPayActivity.class)).setup().get();
        alipay.findViewById(R.id.tv_pay_alipay).performClick();
        waitFor(() -> alipay.isFinishing());
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        // While the state text shows, the list is hidden, so its visibility and its single row are
        // checked together.
        waitFor(() -> owned.getVisibility() == View.VISIBLE && owned.getAdapter().getCount() == 1);
        assertEquals("洗车十次卡", ((UserPackage) owned.getAdapter().getItem(0)).getPackagesName());
    }
}

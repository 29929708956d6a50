package com.solnenor.hylobatidae.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.solnenor.hylobatidae.AppTestBase;
import com.solnenor.hylobatidae.R;
import com.solnenor.hylobatidae.aty.LoginActivity;
import com.solnenor.hylobatidae.aty.OrderDetailActivity;
import com.solnenor.hylobatidae.aty.PackagePagerActivity;
import com.solnenor.hylobatidae.aty.PayBalanceActivity;
import com.solnenor.hylobatidae.aty.RechargeActivity;
import com.solnenor.hylobatidae.aty.SelectPayActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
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
public class PayTest extends AppTestBase {

    @After
    public void unpaid() {
        PayTask.setAnswerPaid(false);
        WXAPIFactory.setAnswerPaid(false);
    }

    /** Logs in a user with an unpaid 标准洗车 order (25 元) at 陆家嘴服务点; returns the order number. */
    private String unpaidOrder(String uuid) {
        int car = server.addCar(uuid, 10111, "白", "沪A12345", 5);
        int address = server.addAddress(uuid, "sp-sh-01", "世纪大道1号", "张三", "13800000009");
        return server.placeOrder(uuid, 1, address, car);
    }

    /** Opens the order's detail and taps 付款, as the user would; returns the payment choice screen. */
    private SelectPayActivity payOrderFromDetail(String orderNum) {
        Intent intent = new Intent().putExtra("orderNum", orderNum);
        final OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        final View pay = detail.findViewById(R.id.tv_order_detail_two_operation);
        waitFor(() -> pay.getVisibility() == View.VISIBLE && pay.isEnabled()
                && ((TextView) detail.findViewById(R.id.tv_order_detail_sumprice)).length() > 0);
        pay.performClick();
        return Robolectric.buildActivity(SelectPayActivity.class, next(detail, SelectPayActivity.class)).setup().get();
    }

    private static Intent next(Activity from, Class<?> expected) {
        Intent started = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started, expected " + expected.getSimpleName(), started);
        assertEquals(expected.getName(), started.getComponent().getClassName());
        return started;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void chooseHowToPay() {
        String uuid = loginAs("13800000001", "pass123");
        String orderNum = unpaidOrder(uuid);
        SelectPayActivity select = payOrderFromDetail(orderNum);
        assertEquals(View.VISIBLE, select.findViewById(R.id.tv_balance).getVisibility());
        assertEquals(View.VISIBLE, select.findViewById(R.id.tv_package).getVisibility());

        select.findViewById(R.id.tv_pay_weixin).performClick();
        waitFor(() -> "支付未完成".equals(ShadowToast.getTextOfLatestToast()));
        String weixin = server.lastPaymentNumber(uuid);
        assertNotNull(weixin);
        assertFalse(select.isFinishing());

        ShadowToast.reset();
        select.findViewById(R.id.tv_pay_alipay).performClick();
        waitFor(() -> "支付未完成".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(weixin.equals(server.lastPaymentNumber(uuid)));
        assertEquals(1, server.orderState(orderNum));
        assertFalse(select.isFinishing());

        select.findViewById(R.id.tv_pay_cancel).performClick();
        assertTrue(select.isFinishing());

        // a recharge and a package show only WeChat Pay and Alipay; a touch outside the panel closes
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SelectPayActivity.startSelectPayRecharge(host, 2, 100f, "充100元送10元");
        SelectPayActivity recharge = Robolectric.buildActivity(SelectPayActivity.class, next(host, SelectPayActivity.class)).setup().get();
        assertEquals(View.GONE, recharge.findViewById(R.id.tv_balance).getVisibility());
        assertEquals(View.GONE, recharge.findViewById(R.id.tv_package).getVisibility());
        ShadowToast.reset();
        recharge.findViewById(R.id.tv_pay_weixin).performClick();
        waitFor(() -> "支付未完成".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0.0, server.balance(uuid), 0.001);

        SelectPayActivity.startSelectPayPackage(host, 229f, "洗车十次卡", "标准洗车10次+打蜡1次", 2, 1, null, "5");
        SelectPayActivity pkg = Robolectric.buildActivity(SelectPayActivity.class, next(host, SelectPayActivity.class)).setup().get();
        assertEquals(View.GONE, pkg.findViewById(R.id.tv_package).getVisibility());
        ShadowToast.reset();
        pkg.findViewById(R.id.tv_pay_alipay).performClick();
        waitFor(() -> "支付未完成".equals(ShadowToast.getTextOfLatestToast()));
        long t = SystemClock.uptimeMillis();
        pkg.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertTrue(pkg.isFinishing());
    }
}

package com.solnenor.hylobatidae.pay;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.solnenor.hylobatidae.AppTestBase;
import com.solnenor.hylobatidae.R;
import com.solnenor.hylobatidae.aty.OrderDetailActivity;
import com.solnenor.hylobatidae.aty.SelectPayActivity;
import com.solnenor.hylobatidae.bean.entity.UserInfo;
import com.solnenor.hylobatidae.utils.json.GsonHelper;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Steps shared by the payment and package tests. */
abstract class PayTestBase extends AppTestBase {

    /** The order detail screen the last {@link #payOrderFromDetail} opened. */
    OrderDetailActivity lastDetail;

    @After
    public void unpaid() throws Exception {
        PayTask.setAnswerPaid(false);
        WXAPIFactory.setAnswerPaid(false);
    }

    /** An unpaid 标准洗车 order (25 元) at 陆家嘴服务点 for car 沪A12345 (5 seats); returns the order number. */
    String unpaidOrder(String uuid) {
        int car = server.addCar(uuid, 10111, "白", "沪A12345", 5);
        int address = server.addAddress(uuid, "sp-sh-01", "世纪大道1号", "张三", "13800000009");
        return server.placeOrder(uuid, 1, address, car);
    }

    /** Stores the server's user record as the logged-in user again, as a new login would. */
    void reloadLogin(String uuid) {
        prefs().saveUserInfo(GsonHelper.fromJson(server.userInfoJson(uuid), UserInfo.class));
    }

    /** Opens the order's detail and taps 付款, as the user would; returns the payment choice screen. */
    SelectPayActivity payOrderFromDetail(String orderNum) {
        Intent intent = new Intent().putExtra("orderNum", orderNum);
        final OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        lastDetail = detail;
        // the content view is attached once the detail has loaded
        waitFor(() -> detail.findViewById(R.id.tv_order_detail_sumprice) != null
                && ((TextView) detail.findViewById(R.id.tv_order_detail_sumprice)).length() > 0);
        detail.findViewById(R.id.tv_order_detail_two_operation).performClick();
        return Robolectric.buildActivity(SelectPayActivity.class, next(detail, SelectPayActivity.class)).setup().get();
    }

    static Intent next(Activity from, Class<?> expected) {
        Intent started = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started, expected " + expected.getSimpleName(), started);
        assertEquals(expected.getName(), started.getComponent().getClassName());
        return started;
    }

    /** Null while the screen shows its loading view in place of its content. */
    static String text(Activity activity, int id) {
        TextView view = (TextView) activity.findViewById(id);
        return view == null ? null : view.getText().toString();
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> kind) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (kind.isInstance(f)) {
                return kind.cast(f);
            }
        }
        throw new AssertionError("no " + kind.getSimpleName());
    }

    /** The package list of one tab of 我的猿卡. */
    static ListView packageList(FragmentActivity pager, Class<? extends Fragment> tab) {
        return (ListView) fragment(pager, tab).getView().findViewById(R.id.lv_package);
    }

    /** The loading / error text of one tab of 我的猿卡. */
    static TextView packageListState(FragmentActivity pager, Class<? extends Fragment> tab) {
        return (TextView) fragment(pager, tab).getView().findViewById(R.id.TVLoadingState);
    }

    /** Taps a row of a list as the user would (the list's adapter draws the row). */
    static void tapRow(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }
}

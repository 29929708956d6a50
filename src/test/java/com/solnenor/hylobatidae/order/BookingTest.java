package com.solnenor.hylobatidae.order;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.solnenor.hylobatidae.AppTestBase;
import com.solnenor.hylobatidae.R;
import com.solnenor.hylobatidae.aty.AddFormInfoActivity;
import com.solnenor.hylobatidae.aty.MainActivity;
import com.solnenor.hylobatidae.aty.SelectServerActivity1;
import com.solnenor.hylobatidae.aty.SelectServerPointActivity;
import com.solnenor.hylobatidae.aty.ServerDetailActivity;
import com.solnenor.hylobatidae.bean.entity.Form;

import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import com.solnenor.hylobatidae.aty.GarageActivity;
import com.solnenor.hylobatidae.aty.MyFromsActivity;
import com.solnenor.hylobatidae.aty.OrderDetailActivity;
import com.solnenor.hylobatidae.aty.SelectPayActivity;
import com.solnenor.hylobatidae.aty.UserAddressActivity;
import com.solnenor.hylobatidae.bean.entity.ServerItem;
import com.solnenor.hylobatidae.bean.entity.ServerTime;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BookingTest extends AppTestBase {

    @Test
    public void chooseService() {
        loginAs("13800000001", "pass123");
        prefs().put("server_point_uuid", "sp-sh-01");
        final SelectServerActivity1 pick = Robolectric.buildActivity(SelectServerActivity1.class).setup().get();
        final ListView items = (ListView) pick.findViewById(R.id.lv_server_item);
        waitFor(() -> items.getAdapter() != null && items.getAdapter().getCount() > 0);
        ListView cats = (ListView) pick.findViewById(R.id.lv_server_category);
        assertEquals(3, cats.getAdapter().getCount());
        assertEquals(8, items.getAdapter().getCount());
        // 精致洗车 at row 2 has options
        View row = items.getAdapter().getView(2, null, items);
        assertEquals("精致洗车", ((TextView) row.findViewById(R.id.tv_server_title)).getText().toString());
        items.performItemClick(row, 2, 2);
        Intent form = shadowOf(pick).getNextStartedActivity();
        assertEquals(AddFormInfoActivity.class.getName(), form.getComponent().getClassName());
        Form f = (Form) form.getSerializableExtra("form");
        assertEquals(22, (int) f.getFormServerItem().getServerId());
        assertEquals("精致洗车(标准版)", f.getFormServerItem().getSelectName());
        row.findViewById(R.id.tv_detail).performClick();
        Intent detail = shadowOf(pick).getNextStartedActivity();
        assertEquals(ServerDetailActivity.class.getName(), detail.getComponent().getClassName());
        pick.findViewById(R.id.titleBtn).performClick();
        Intent point = shadowOf(pick).getNextStartedActivity();
        assertEquals(SelectServerPointActivity.class.getName(), point.getComponent().getClassName());
    }

    @Test
    public void orderForm() {
        String uuid = loginAs("13800000002", "pass123");
        prefs().put("server_point_uuid", "sp-sh-01");
        server.addCar(uuid, 50121, "黑色", "沪A12345", 7);
        server.addAddress(uuid, "sp-sh-01", "世纪大道100号", "张三", "13800000002");
        Form form = new Form();
        ServerItem item = new ServerItem();
        item.setServerId(3);
        item.setServerName("打蜡");
        item.setServerTypeId(2);
        item.setServerCurrentPrice(99f);
        form.setFormServerItem(item);
        final AddFormInfoActivity aty = Robolectric.buildActivity(AddFormInfoActivity.class,
                new Intent().putExtra("form", form)).setup().get();
        aty.findViewById(R.id.btnFormNext).performClick();
        assertEquals("请选择车型", ShadowToast.getTextOfLatestToast());

        aty.findViewById(R.id.layout_add_order_car).performClick();
        Intent garageIntent = shadowOf(aty).getNextStartedActivity();
        assertEquals(GarageActivity.class.getName(), garageIntent.getComponent().getClassName());
        GarageActivity garage = Robolectric.buildActivity(GarageActivity.class, garageIntent).setup().get();
        final ListView cars = (ListView) garage.findViewById(R.id.garageList);
        waitFor(() -> cars.getAdapter() != null && cars.getAdapter().getCount() > 0);
        cars.performItemClick(null, 0, 0);
        final TextView car = (TextView) aty.findViewById(R.id.TVFormCar);
        waitFor(() -> car.getText().length() > 0);
        assertEquals("99.00元", text(aty, R.id.tv_sum_item_price));
        assertEquals("19.80元", text(aty, R.id.tv_seven_price));
        assertEquals("118.80元", text(aty, R.id.TVFormServerPriceTotal));

        aty.findViewById(R.id.layout_add_order_address).performClick();
        Intent addrIntent = shadowOf(aty).getNextStartedActivity();
        assertEquals(UserAddressActivity.class.getName(), addrIntent.getComponent().getClassName());
        UserAddressActivity addr = Robolectric.buildActivity(UserAddressActivity.class, addrIntent).setup().get();
        final ListView addrs = (ListView) addr.findViewById(R.id.addressList);
        waitFor(() -> addrs.getAdapter() != null && addrs.getAdapter().getCount() > 0);
        addrs.performItemClick(null, 0, 0);
        waitFor(() -> text(aty, R.id.TVFormAddress).length() > 0);
        aty.findViewById(R.id.btnFormNext).performClick();
        assertEquals("请选择服务时间", ShadowToast.getTextOfLatestToast());

        aty.findViewById(R.id.layout_add_order_time).performClick();
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.day2).performClick();
        GridView grid = (GridView) popup.getContentView().findViewById(R.id.gridTime);
        ServerTime.SpecificInfos slot = (ServerTime.SpecificInfos) grid.getAdapter().getItem(0);
        grid.performItemClick(null, 0, 0);
        ShadowLooper.idleMainLooper();
        assertTrue(text(aty, R.id.TVFormServerTime).endsWith(" -" + slot.getEndHour() + ":00"));
        ((EditText) aty.findViewById(R.id.edFormMark)).setText("请带水");
        aty.findViewById(R.id.btnFormNext).performClick();
        waitFor(() -> aty.isFinishing());
        assertEquals(MyFromsActivity.class.getName(), shadowOf(aty).getNextStartedActivity().getComponent().getClassName());
        Intent detailIntent = shadowOf(aty).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), detailIntent.getComponent().getClassName());
        String orderNum = detailIntent.getStringExtra("orderNum");
        assertEquals(server.orderNumbers(uuid).get(0), orderNum);
        final OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, detailIntent).setup().get();
        waitFor(() -> text(detail, R.id.tv_order_detail_num).length() > 0);
        assertEquals("118.80元", text(detail, R.id.tv_order_detail_sumprice));
        assertEquals("请带水", text(detail, R.id.tv_order_detail_remark));
        Intent pay = shadowOf(detail).getNextStartedActivity();
        assertEquals(SelectPayActivity.class.getName(), pay.getComponent().getClassName());
    }

    static String text(android.app.Activity aty, int id) {
        return ((TextView) aty.findViewById(id)).getText().toString();
    }
}

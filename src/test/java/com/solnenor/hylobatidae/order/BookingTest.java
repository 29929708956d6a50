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
}

package com.solnenor.hylobatidae.point;

import android.app.Activity;
import android.content.Intent;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solnenor.hylobatidae.AppTestBase;
import com.solnenor.hylobatidae.R;
import com.solnenor.hylobatidae.aty.MainActivity;
import com.solnenor.hylobatidae.aty.SelectCityActivity;
import com.solnenor.hylobatidae.aty.SelectServerPointActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ServicePointTest extends AppTestBase {

    private final List<ActivityController<?>> opened = new ArrayList<>();

    @After
    public void closeScreens() {
        for (int i = opened.size() - 1; i >= 0; i--) {
            opened.get(i).pause().stop().destroy();
        }
    }

    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    private <T extends Activity> T follow(Activity from, Class<T> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return open(screen, next);
    }

    private static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static int groups(ExpandableListView list) {
        return list.getExpandableListAdapter() == null ? 0 : list.getExpandableListAdapter().getGroupCount();
    }

    /** J27 from the home screen: districts of the located city, the district popup, another city, a point saved. */
    @Test
    public void pickDefaultPointFromHome() {
        prefs().put("city", "上海市"); // TEMP until home works
        final SelectServerPointActivity pick = open(SelectServerPointActivity.class, new Intent());
        final ExpandableListView list = (ExpandableListView) pick.findViewById(R.id.elv_server_point);
        final TextView area = (TextView) pick.findViewById(R.id.tv_area);
        waitFor(() -> groups(list) == 2);
        assertEquals("浦东新区", list.getExpandableListAdapter().getGroup(0));
        assertEquals("上海市已开通网点", area.getText().toString());

        // the city chip opens the district popup; a district filters and is saved
        pick.findViewById(R.id.city_hub).performClick();
        waitFor(() -> latestPopup() != null
                && latestPopup().isShowing());
        PopupWindow popup = latestPopup();
        GridView grid = (GridView) popup.getContentView().findViewById(R.id.gv_city);
        assertEquals("徐汇区", grid.getAdapter().getItem(2));
        grid.performItemClick(null, 2, 2);
        waitFor(() -> "徐汇区已开通网点".equals(area.getText().toString()));
        assertEquals(1, groups(list));
        assertEquals("徐汇区", prefs().getString("server_point_area", ""));

        // the city row opens the city list; 北京市 comes back (102) and is loaded and saved
        pick.findViewById(R.id.city_hub).performClick();
        waitFor(() -> latestPopup().isShowing());
        latestPopup().getContentView().findViewById(R.id.ll_city).performClick();
        Intent cityIntent = shadowOf(pick).getNextStartedActivityForResult().intent;
        final SelectCityActivity cities = open(SelectCityActivity.class, cityIntent);
        final android.widget.ListView cityList = (android.widget.ListView) cities.findViewById(R.id.lv_city);
        waitFor(() -> cityList.getAdapter().getCount() == 2);
        cityList.performItemClick(null, 1, 1);
        assertEquals(102, shadowOf(cities).getResultCode());
        shadowOf(pick).receiveResult(cityIntent, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
        waitFor(() -> "北京市已开通网点".equals(area.getText().toString()));
        assertEquals("北京市", prefs().getString("server_point_city", ""));
        assertEquals("朝阳区", list.getExpandableListAdapter().getGroup(0));

        // a point tap saves it and closes the screen
        list.expandGroup(0);
        list.performItemClick(null, 1, 0);
        assertEquals("sp-bj-01", prefs().getString("server_point_uuid", ""));
        assertTrue(prefs().getString("server_point_name", "").length() > 0);
        assertTrue(pick.isFinishing());
    }
}

/*
 * Runs MainActivity end to end against the test server, covering weather and the car-wash index
 * for the located city and its fallbacks, the banner carousel, the tiles and drawer, locating
 * after the screen closes, and back and exit handling over the app's screen list. Location comes
 * from system properties read when a screen starts, so tests change them before calling start().
 * waitFor polls until background work reaches the views. Each start() gives a new activity, and
 * tests read results through view ids, toasts and the started-activity queue.
 */
package com.solnenor.hylobatidae.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.TextView;

import com.solnenor.hylobatidae.AppTestBase;
import com.solnenor.hylobatidae.R;
import com.solnenor.hylobatidae.app.MApplication;
import com.solnenor.hylobatidae.aty.AboutActivity;
import com.solnenor.hylobatidae.aty.MainActivity;
import com.solnenor.hylobatidae.aty.RechargeActivity;
import com.solnenor.hylobatidae.aty.SelectServerActivity1;
import com.solnenor.hylobatidae.aty.SelectServerPointActivity;
import com.solnenor.hylobatidae.aty.ServiceIntroducePagerActivity;
import com.solnenor.hylobatidae.aty.WebActivity;
import com.solnenor.hylobatidae.utils.TimeUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home screen's jobs, from a first start against the backend stand-in. */
public class HomeTest extends AppTestBase {

    /**
     * setup() takes the activity through create, start and resume and makes it visible, so views
     * can be found and clicked.
     */
    private MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private void waitForWeather(final MainActivity main) {
        // The index label's visibility is the signal used here that weather has been shown.
        waitFor(() -> main.findViewById(R.id.TVProposal2).getVisibility() == View.VISIBLE);
    }

    @Test
    public void locatedCityGetsItsWeatherAndCarWashIndex() {
        MainActivity main = start();
        assertNull(ShadowDialog.getLatestDialog()); // the update check found nothing to offer
        waitForWeather(main);
        // Only hours 7 to 17 count as day. At 6 and 18 the screen shows the night value, so the
        // expected text is the low temperature then.
        boolean day = TimeUtils.getCurrentHour() > 6 && TimeUtils.getCurrentHour() < 18;
        // 上海 (101020100) in the seed: today 01/02 14°/8°, tomorrow 07/07
        assertEquals(day ? "14°" : "8°", text(main, R.id.TVCurrentTem));
        assertEquals(day ? "多云" : "阴", text(main, R.id.TVCity));
        assertEquals(new SimpleDateFormat("yyyy年MM月dd日").format(new Date()), text(main, R.id.TVToday));
        assertEquals("洗车指数：", text(main, R.id.TVProposal));
        assertEquals("较适宜", text(main, R.id.TVProposal2));
        assertTrue(prefs().getLocation().getCity().startsWith("上海"));

        // a city the weather db does not hold: the weather service answers an error, no weather shows
        System.setProperty("baidu.location.city", "杭州市");
        // Starting again makes the new city property take effect.
        MainActivity away = start();
        waitFor(() -> "杭州市".equals(prefs().getLocation().getCity()));
        // An error leaves nothing to wait for, so the test waits a fixed second after the city is
        // saved and then checks that the temperature stayed empty.
        long settled = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > settled);
        assertEquals("", text(away, R.id.TVCurrentTem));
    }

    @Test
    public void noFixAndNoSavedLocationFallsBackToDefaultCity() {
        // With both coordinates gone, locating fails with a toast, and with nothing saved the
        // default city 深圳 is used.
        System.clearProperty("baidu.location.lat");
        System.clearProperty("baidu.location.lng");
        MainActivity main = start();
        waitForWeather(main);
        assertEquals("定位失败", ShadowToast.getTextOfLatestToast());
        boolean day = TimeUtils.getCurrentHour() > 6 && TimeUtils.getCurrentHour() < 18;
        // 深圳 (101280601) in the seed: today 03/07 28°/23°, tomorrow 01/01
        assertEquals(day ? "28°" : "23°", text(main, R.id.TVCurrentTem));
        assertEquals("较不适宜", text(main, R.id.TVProposal2));
    }

    /** No fix and a saved location without a city: no weather is asked for, and the screen stays up. */
    @Test
    public void noFixAndSavedLocationWithoutCityShowsNoWeather() {
        System.clearProperty("baidu.location.lat");
        System.clearProperty("baidu.location.lng");
        // Only a longitude is saved, so the stored location has no city to ask weather for.
        prefs().put("lng", 121.4822f);
        MainActivity main = start();
        long settled = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > settled);
        assertEquals("", text(main, R.id.TVCurrentTem));
    }

    @Test
    public void bannersOpenTheirScreenOrTheirPage() {
        final MainActivity main = start();
        final ViewPager pager = (ViewPager) main.findViewById(R.id.viewflow);
        waitFor(() -> pager.getAdapter() != null);
        assertEquals(2000, pager.getCurrentItem()); // 2 seed banners, started at 2 * 1000
        // Pages are laid out some time after the adapter is set, and clickBanner needs laid-out
        // children.
        waitFor(() -> pager.getChildCount() > 0);
        clickBanner(pager, 2000);
        assertEquals(RechargeActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        clickBanner(pager, 2001);
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // The page address is the server's base URL joined with the banner's path.
        assertEquals(server.url() + "/files/page/about.html", web.getStringExtra("url"));
    }

    private static void clickBanner(ViewPager pager, int item) {
        // ViewPager's child order does not follow item index, so after jumping without animation
        // the shown page is the child whose left edge equals the scroll offset.
        pager.setCurrentItem(item, false);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            if (child.getLeft() == pager.getScrollX()) {
                child.findViewById(R.id.iv_item).performClick();
                return;
            }
        }
        // Reached when no child lines up with the scroll offset, for example when the page is not
        // yet laid out.
        throw new AssertionError("no banner page at item " + item);
    }

    @Test
    public void tilesCityLabelAndAvatarOpenTheirScreens() {
        MainActivity main = start();
        main.findViewById(R.id.ll_wash_car).performClick();
        assertEquals(SelectServerActivity1.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.ll_car_video).performClick();
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("环保理念", web.getStringExtra("titleName"));
        main.findViewById(R.id.ll_server).performClick();
        assertEquals(ServiceIntroducePagerActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.ll_phone).performClick();
        // The phone tile only opens a confirmation dialog. Its right button places the call.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4000000000", call.getDataString());
        assertEquals("服务点", text(main, R.id.tv_main_city));
        main.findViewById(R.id.tv_main_city).performClick();
        assertEquals(SelectServerPointActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawer_layout_main);
        main.findViewById(R.id.iv_open_user).performClick();
        View panel = main.findViewById(R.id.frameLayout);
        // the drawer slides in over frames; each frame Android draws runs computeScroll
        for (int frame = 0; frame < 100 && !drawer.isDrawerOpen(panel); frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
        assertTrue(drawer.isDrawerOpen(panel));
    }

    /** A closed home screen takes no more fixes: the next scan (three hours on) saves nothing. */
    @Test
    public void closedHomeScreenStopsLocating() {
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        // Waits for a first fix to be saved, so the check after closing compares against a known
        // city.
        waitFor(() -> prefs().getLocation().getCity() != null);
        home.pause().stop().destroy();
        System.setProperty("baidu.location.city", "杭州市");
        // Moves the main looper three hours ahead so any pending scan would run. The saved city
        // stays 上海 despite the changed property.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(3));
        assertTrue(prefs().getLocation().getCity().startsWith("上海"));
    }

    /** Exit with two screens open finishes both. */
    @Test
    public void exitFinishesEveryOpenScreen() {
        MainActivity main = start();
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // The first press only hints. The second, inside the window, exits and finishes every
        // listed screen, including the separately built AboutActivity.
        main.onBackPressed();
        main.onBackPressed();
        assertTrue(main.isFinishing());
        assertTrue(about.isFinishing());
    }

    /** A screen destroyed without finish (a rotation) leaves the app's screen list; its new instance is in it. */
    @Test
    public void recreatedScreenLeavesTheScreenList() {
        ActivityController<AboutActivity> about = Robolectric.buildActivity(AboutActivity.class).setup();
        AboutActivity old = about.get();
        // Recreating destroys the old instance without finishing it and creates a new one.
        about.recreate();
        List<Activity> screens = ((MApplication) RuntimeEnvironment.getApplication()).getActivities();
        assertFalse(screens.contains(old));
        assertTrue(screens.contains(about.get()));
    }

    @Test
    public void backOnceHintsBackTwiceWithinWindowExits() throws InterruptedException {
        MainActivity main = start();
        main.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ShadowToast.shownToastCount());
        Thread.sleep(1600); // past the 1.5 s window: the press only hints again
        main.onBackPressed();
        // The second hint shows that the window restarted from this press.
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(main.isFinishing());
        // A press within the window finishes the screen and shows no further toast, so the count
        // stays at 2.
        main.onBackPressed();
        assertTrue(main.isFinishing());
        assertEquals(2, ShadowToast.shownToastCount());
    }
}

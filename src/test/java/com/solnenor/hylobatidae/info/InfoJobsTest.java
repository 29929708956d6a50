/*
 * Robolectric checks of the main screen's information tiles: the service introduction pager with
 * its process images, step hub, video list and detail WebView; the eco web page with its title,
 * back history and JS bridge; and the phone tile's call dialog. Static helpers build the main
 * screen, click a view and return the next started intent, read the title bar, find a fragment's
 * view inside the introduction, and read the hub's step labels. List contents load asynchronously
 * from the server set up by AppTestBase, so the tests wait on adapter state before asserting.
 */
package com.solnenor.hylobatidae.info;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.solnenor.hylobatidae.AppTestBase;
import com.solnenor.hylobatidae.R;
import com.solnenor.hylobatidae.adapter.ImagePagerAdapter;
import com.solnenor.hylobatidae.aty.MainActivity;
import com.solnenor.hylobatidae.aty.RechargeActivity;
import com.solnenor.hylobatidae.aty.ServiceIntroducePagerActivity;
import com.solnenor.hylobatidae.aty.WebActivity;
import com.solnenor.hylobatidae.dialog.BaseContentDialog;
import com.solnenor.hylobatidae.fragment.ServiceMinutiaFragment;
import com.solnenor.hylobatidae.fragment.ServiceProcessFragment;
import com.solnenor.hylobatidae.fragment.VideoFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import it.sephiroth.android.library.widget.HListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs J8–J10, J61 and J62: the home screen's information tiles, the service introduction and the web page. */
public class InfoJobsTest extends AppTestBase {

    static MainActivity home() {
        // setup() drives the activity through create, start, resume and visible, so its views and
        // click listeners are ready to use.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static Intent clickAndNext(Activity activity, int id) {
        // getNextStartedActivity takes intents from the shadow's queue in order. An intent started
        // before this click and not yet read would therefore be returned instead of the click's
        // own.
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    static String title(Activity activity) {
        // Each screen here has a title bar whose text view uses the same id, so one helper serves
        // them all.
        return ((TextView) activity.findViewById(R.id.title)).getText().toString();
    }

    /** The view of the introduction's page shown by that fragment class. */
    static View page(ServiceIntroducePagerActivity intro, Class<?> fragment) {
        // Only fragments the manager currently holds are searched, and the first instance of the
        // class wins. A pager page that has not been attached yet is missing from the list, which
        // is why the WebView page is looked up only after idling the looper.
        for (Fragment f : intro.getSupportFragmentManager().getFragments()) {
            if (fragment.isInstance(f)) {
                return f.getView();
            }
        }
        // Failing with the fragment's name here gives a clearer failure than a null view
        // dereferenced later.
        throw new AssertionError(fragment.getSimpleName() + " not shown");
    }

    static String steps(HListView hub) {
        List<String> steps = new ArrayList<>();
        // The loop stops at the first position where getItemView returns null, so it reads only
        // the items currently laid out. List.toString then gives a bracketed form such as "[选择网点,
        // 选择服务]".
        for (int i = 0; hub.getItemView(i) != null; i++) {
            steps.add(((TextView) hub.getItemView(i).findViewById(R.id.tv_hub)).getText().toString());
        }
        return steps.toString();
    }

    @Test
    public void serviceIntroductionFromHomeTile() {
        MainActivity main = home();
        // The intent from the tile is passed to the built activity, so it starts with whatever
        // extras the tile sent.
        Intent intent = clickAndNext(main, R.id.ll_server);
        ServiceIntroducePagerActivity intro = Robolectric.buildActivity(ServiceIntroducePagerActivity.class, intent).setup().get();
        assertEquals("服务介绍", title(intro));

        // 下单流程: one page per image of the server's list, the step hub growing as the pages advance
        final ViewPager outer = (ViewPager) intro.findViewById(R.id.vp_service);
        View process = page(intro, ServiceProcessFragment.class);
        final ViewPager images = (ViewPager) process.findViewById(R.id.vp_service);
        // The images arrive from the server asynchronously; the adapter may still be null at
        // first, and the server's list gives four pages.
        waitFor(() -> images.getAdapter() != null && images.getAdapter().getCount() == 4);
        HListView hub = (HListView) process.findViewById(R.id.hlv_hub);
        assertEquals("[选择网点]", steps(hub));
        // Reaching page 1 and then page 2 adds one hub step per page, so three labels show.
        // Tapping the first hub item jumps back to page 0 and trims the hub to one label.
        images.setCurrentItem(1);
        images.setCurrentItem(2);
        assertEquals("[选择网点, 选择服务, 填写信息]", steps(hub));
        hub.getItemView(0).performClick();
        assertEquals(0, images.getCurrentItem());
        assertEquals("[选择网点]", steps(hub));

        // 服务视频: the server's list; a tap hands the video to a player
        outer.setCurrentItem(1);
        final ListView videos = (ListView) page(intro, VideoFragment.class).findViewById(R.id.lv_video);
        waitFor(() -> videos.getAdapter().getCount() == 2);
        // Position 1 is the second video. The intent is an ACTION_VIEW with type video/mp4 and the
        // file's URL under the server's base URL, so any player app can take it.
        videos.performItemClick(null, 1, 1);
        Intent play = shadowOf(intro).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("video/mp4", play.getType());
        assertEquals(server.url() + "/files/video/eco.mp4", play.getDataString());

        // 服务细节: the fixed page in its WebView
        outer.setCurrentItem(2);
        // Idling lets the outer pager attach the third page's fragment before page() looks for it.
        ShadowLooper.idleMainLooper();
        WebView minutia = (WebView) page(intro, ServiceMinutiaFragment.class).findViewById(R.id.webview);
        assertEquals("http://www.company.example/other/serviceMinutia.html", shadowOf(minutia).getLastLoadedUrl());
    }

    @Test
    public void processImagesPastTheFourStepsKeepTheHub() {
        // An empty intent opens the introduction without any of the tile's extras.
        ServiceIntroducePagerActivity intro = open(ServiceIntroducePagerActivity.class, new Intent());
        View process = page(intro, ServiceProcessFragment.class);
        final ViewPager images = (ViewPager) process.findViewById(R.id.vp_service);
        waitFor(() -> images.getAdapter() != null);
        // as the fragment shows a list of five image URLs from the server
        images.setAdapter(new ImagePagerAdapter(intro, Arrays.asList("1", "2", "3", "4", "5")));
        for (int i = 1; i <= 4; i++) {
            images.setCurrentItem(i);
        }
        assertEquals("[选择网点, 选择服务, 填写信息, 完成服务]", steps((HListView) process.findViewById(R.id.hlv_hub)));
    }

    @Test
    public void ecoTileOpensWebPageWithTitleHistoryAndRechargeBridge() throws Exception {
        MainActivity main = home();
        Intent intent = clickAndNext(main, R.id.ll_car_video);
        // The tile starts WebActivity, and the test builds it from that intent to check the title
        // and URL the tile passed.
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        assertEquals("环保理念", title(web));
        WebView webview = (WebView) web.findViewById(R.id.webview);
        ShadowWebView shadow = shadowOf(webview);
        assertEquals("http://www.carwash.example/other/huanbao.jsp", shadow.getLastLoadedUrl());

        // Calling the chrome client directly plays the page reporting its own title, and the title
        // bar then follows that title.
        shadow.getWebChromeClient().onReceivedTitle(webview, "无水洗车");
        assertEquals("无水洗车", title(web));

        // a link followed inside the page: back returns to the first page before leaving
        shadow.pushEntryToHistory("http://www.carwash.example/other/huanbao.jsp");
        // The client loads the followed link in the same WebView rather than handing it elsewhere,
        // as the last loaded URL shows.
        shadow.getWebViewClient().shouldOverrideUrlLoading(webview, "http://www.carwash.example/other/more.jsp");
        assertEquals("http://www.carwash.example/other/more.jsp", shadow.getLastLoadedUrl());
        shadow.pushEntryToHistory("http://www.carwash.example/other/more.jsp");
        web.findViewById(R.id.titleBack).performClick();
        assertFalse(web.isFinishing());
        assertEquals(1, shadow.getGoBackInvocations());

        // the page's JS bridge opens the recharge screen
        Object js = shadow.getJavascriptInterface("js");
        // The bridge object registered under "js" is found and its method invoked by reflection,
        // the same way page script would call it.
        js.getClass().getMethod("startRechargeActivity").invoke(js);
        assertEquals(RechargeActivity.class.getName(),
                shadowOf(web).getNextStartedActivity().getComponent().getClassName());

        // A second back press finishes the activity instead of going back again.
        web.findViewById(R.id.titleBack).performClick();
        assertTrue(web.isFinishing());
    }

    @Test
    public void phoneTileOffersTheSavedPointsPhone() {
        MainActivity main = home();
        // The phone is read from prefs when the tile is clicked, so storing it after the main
        // screen is built still reaches the dialog text and the tel: URI.
        prefs().put("server_point_phone", "02155556666"); // as choosing a service point saves it
        main.findViewById(R.id.ll_phone).performClick();
        BaseContentDialog dialog = (BaseContentDialog) ShadowDialog.getLatestDialog();
        assertEquals("是否拨打：02155556666",
                ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
        // The right button confirms the call; it starts ACTION_CALL directly, with the same number
        // as a tel: URI.
        dialog.findViewById(R.id.btn_right).performClick();
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:02155556666", call.getDataString());
    }
}

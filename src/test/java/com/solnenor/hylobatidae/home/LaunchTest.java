/*
 * Robolectric checks of the launch path: the services the application object sets up, the push
 * setting from prefs applied on each onCreate, and splash routing to the guide on the first launch
 * or to the main screen after a delay on later launches. It also checks the guide's two-page
 * pager, whose last page shows a home button. Each test builds activities with Robolectric and
 * reads the started intent from the activity's shadow. prefs() state carries across the two splash
 * launches within one test, which is what makes the second launch take the other route.
 */
package com.solnenor.hylobatidae.home;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.solnenor.hylobatidae.AppTestBase;
import com.solnenor.hylobatidae.R;
import com.solnenor.hylobatidae.app.MApplication;
import com.solnenor.hylobatidae.aty.MainActivity;
import com.solnenor.hylobatidae.aty.WelcomeActiviy;
import com.solnenor.hylobatidae.aty.WelcomeGuideActivity;
import com.solnenor.hylobatidae.utils.http.HttpApiClient;
import com.solnenor.hylobatidae.utils.json.AssetReader;
import com.igexin.sdk.PushManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The launch path: application start, splash routing and the first-launch guide. */
public class LaunchTest extends AppTestBase {

    @Test
    public void appStartSetsUpServicesAndAppliesSavedPushSetting() {
        // Robolectric has already created the application and run its onCreate once, so these
        // checks see the state that a normal start leaves.
        MApplication app = (MApplication) RuntimeEnvironment.getApplication();
        assertTrue(app.getApiService() instanceof HttpApiClient);
        assertTrue(MApplication.getDataStore() != null);
        assertTrue(MApplication.getImageLoader().isInited());
        assertTrue(AssetReader.getInstance().readAsset("user_center.json").startsWith("["));
        // push stays off until the user turns it on in Settings
        assertFalse(PushManager.getInstance().isPushTurnedOn(app));
        // The saved flag is not applied at once; it is read when onCreate runs again. The checks
        // after each call show that it is applied both ways, turning push on and then off.
        prefs().setPushEnabled(true);
        app.onCreate(); // the next start of the process
        assertTrue(PushManager.getInstance().isPushTurnedOn(app));
        prefs().setPushEnabled(false);
        app.onCreate();
        assertFalse(PushManager.getInstance().isPushTurnedOn(app));
    }

    @Test
    public void firstLaunchShowsGuideThenLaterLaunchGoesHomeAfterDelay() {
        // The first launch goes straight to the guide with no delay, finishes itself and clears
        // the first-launch flag. That cleared flag is why the second splash in this test waits and
        // then goes home.
        WelcomeActiviy first = Robolectric.buildActivity(WelcomeActiviy.class).setup().get();
        assertEquals(WelcomeGuideActivity.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());
        assertTrue(first.isFinishing());
        assertFalse(prefs().isFirstLaunch());

        WelcomeActiviy later = Robolectric.buildActivity(WelcomeActiviy.class).setup().get();
        // Idling 900 ms and then another 100 ms brackets the splash delay: nothing is started by
        // 900 ms and MainActivity is started by 1000 ms, so the delay is above 900 and at most
        // 1000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertNull(shadowOf(later).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(MainActivity.class.getName(), shadowOf(later).getNextStartedActivity().getComponent().getClassName());
        assertTrue(later.isFinishing());
    }

    @Test
    public void guideLastPageButtonOpensHome() {
        WelcomeGuideActivity guide = Robolectric.buildActivity(WelcomeGuideActivity.class).setup().get();
        ViewPager pager = (ViewPager) guide.findViewById(R.id.vp_welcome_guide);
        View goHome = guide.findViewById(R.id.btn_go_home);
        // The guide has two pages, and the home button shows only on the last one (index 1). It
        // hides again when the user pages back to index 0.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(View.GONE, goHome.getVisibility());
        pager.setCurrentItem(1);
        assertEquals(View.VISIBLE, goHome.getVisibility());
        pager.setCurrentItem(0);
        assertEquals(View.GONE, goHome.getVisibility());
        pager.setCurrentItem(1);
        goHome.performClick();
        Intent home = shadowOf(guide).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(guide.isFinishing());
        // Building MainActivity from the captured intent checks that the intent the button sent
        // can start the main screen.
        Robolectric.buildActivity(MainActivity.class, home).setup();
    }
}

/*
 * Drives the home screen's drawer list in MainActivity instances built by Robolectric, checking
 * which screen each row opens when logged out and when logged in, and that a refused automatic
 * re-login ends the session. The helper title() reads a row's title. The helper started() reads
 * the class of the next activity the screen started. Each started() call takes that intent off
 * Robolectric's queue, so checks made one after another see the starts in order. Login, the
 * server, the stored preferences and the polling wait all come from the base class.
 */
package com.solnenor.hylobatidae.home;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.solnenor.hylobatidae.AppTestBase;
import com.solnenor.hylobatidae.R;
import com.solnenor.hylobatidae.aty.LoginActivity;
import com.solnenor.hylobatidae.aty.MainActivity;
import com.solnenor.hylobatidae.aty.MyFromsActivity;
import com.solnenor.hylobatidae.aty.SettingActivity;
import com.solnenor.hylobatidae.utils.Md5Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The drawer (UserCenterFragment) on the home screen. */
public class DrawerTest extends AppTestBase {

    /**
     * Asks the adapter to build a new view for the position, with no view to reuse, so the title
     * can be read whether or not that row is laid out on screen.
     */
    private static String title(ListView rows, int position) {
        return ((TextView) rows.getAdapter().getView(position, null, rows).findViewById(R.id.tv_title)).getText().toString();
    }

    private static String started(MainActivity main) {
        // If nothing was started, the chain ends in a NullPointerException, which fails the test
        // just as a wrong class name would.
        return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void loggedOutRowsAskForLoginExceptSettings() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView rows = (ListView) main.findViewById(R.id.lv_user_center);
        // Eight rows give positions 0 to 7. Of the positions clicked while logged out, only 6
        // (settings) skips the login redirect.
        assertEquals(8, rows.getAdapter().getCount());
        assertEquals("我的余额", title(rows, 0));
        assertEquals("分享给好友", title(rows, 7));
        // Passes no view and uses the position as the id. The click listener is expected to go by
        // position alone.
        rows.performItemClick(null, 1, 1);
        assertEquals("请先登陆", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), started(main));
        // The last row shares when logged in, but while logged out it redirects to login like the
        // other gated rows.
        rows.performItemClick(null, 7, 7);
        assertEquals(LoginActivity.class.getName(), started(main));
        rows.performItemClick(null, 6, 6);
        assertEquals(SettingActivity.class.getName(), started(main));
    }

    @Test
    public void loggedInRowsOpenTheirScreensAndLastRowShares() {
        String uuid = loginAs("13800000001", "secret1");
        // The two amounts add up to the 100.00 that the wait below expects in row 0.
        server.setBalance(uuid, 80, 20);
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final ListView rows = (ListView) main.findViewById(R.id.lv_user_center);
        // the silent re-login brings the current balance into row 0
        waitFor(() -> "100.00".equals(((TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.tv_data)).getText().toString()));
        rows.performItemClick(null, 1, 1);
        assertEquals(MyFromsActivity.class.getName(), started(main));
        rows.performItemClick(null, 7, 7);
        // Sharing ends in a cancel toast here and starts no activity, so the start queue checked
        // next must be empty.
        waitFor(() -> "分享取消".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void refusedSilentReLoginLogsOut() {
        loginAs("13800000003", "secret3");
        // Replaces the stored password hash, so the credentials saved at login no longer match and
        // the re-login that runs at activity start is refused.
        prefs().savePassword(Md5Utils.md5("changedElsewhere"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> "已退出登录".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(prefs().isLoggedIn());
        // After the forced logout the log-out control is hidden, not just disabled.
        assertEquals(View.GONE, main.findViewById(R.id.logOut).getVisibility());
    }
}

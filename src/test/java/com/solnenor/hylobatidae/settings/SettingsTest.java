/*
 * Exercises the settings screen reached through MainActivity's drawer, and the feedback and about
 * screens it opens, by building activities with Robolectric and clicking ListView rows by adapter
 * position. The row helpers render a fresh view from the adapter for each query instead of reading
 * on-screen children. Positions are therefore fixed adapter indices: 0 share, 1 clear cache, 2
 * version, 3 market, 4 copy name, 5 spacer, 6 push toggle, 7 gesture toggle, 9 feedback and 10
 * about. Stored choices are read back through prefs(), and started activities through the shadow's
 * queue of started intents, where each read consumes one intent.
 */
package com.solnenor.hylobatidae.settings;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.igexin.sdk.PushManager;
import com.solnenor.hylobatidae.AppTestBase;
import com.solnenor.hylobatidae.R;
import com.solnenor.hylobatidae.aty.AboutActivity;
import com.solnenor.hylobatidae.aty.FeedbackActivity;
import com.solnenor.hylobatidae.aty.MainActivity;
import com.solnenor.hylobatidae.aty.SettingActivity;
import com.solnenor.hylobatidae.aty.WebActivity;
import com.solnenor.hylobatidae.aty.WelcomeActiviy;
import com.solnenor.hylobatidae.dialog.BaseContentDialog;
import com.solnenor.hylobatidae.dialog.ImageDialog;
import com.solnenor.hylobatidae.utils.FileUtils;
import com.solnenor.hylobatidae.utils.StoragePaths;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs J63–J65: settings (reached from the drawer), about and feedback. */
public class SettingsTest extends AppTestBase {

    /** Opens the settings from the drawer's row named 设置, as a user without an account can. */
    private SettingActivity openSettings() {
        // setup() runs create, start and resume, so the drawer's adapter is filled before it is
        // searched.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView drawer = (ListView) main.findViewById(R.id.lv_user_center);
        int row = 0;
        // The 设置 row is found by its title rather than a fixed index, so the loop relies on such a
        // row existing.
        while (!"设置".equals(text(drawer, row, R.id.tv_title))) {
            row++;
        }
        // The item is clicked with a null view; the listener receives the position as both
        // position and id.
        drawer.performItemClick(null, row, row);
        Intent intent = shadowOf(main).getNextStartedActivity();
        // SettingActivity is built from the intent MainActivity started, so it sees the same
        // extras it would in the app.
        return Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
    }

    private static ListView rows(Activity settings) {
        return (ListView) settings.findViewById(R.id.lv_setting);
    }

    private static View row(ListView list, int position) {
        // A null convertView makes the adapter inflate a new row on every call. Each helper
        // therefore reflects the adapter's current data, for example a toggle's state just after a
        // click.
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(ListView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    private static void click(ListView list, int position) {
        // The freshly made row is passed as the clicked view, so a listener that looks up widgets
        // inside the view finds them.
        list.performItemClick(row(list, position), position, position);
    }

    private static boolean toggled(ListView list, int position) {
        return ((ToggleButton) row(list, position).findViewById(R.id.tb_setting)).isChecked();
    }

    private static Activity next(Activity from, Class<? extends Activity> expected) {
        // getNextStartedActivity removes the intent from the queue, so each started activity can
        // be taken only once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    @Test
    public void settingsFromDrawerShowRowsInTheirPlaces() {
        ListView list = rows(openSettings());
        // Eleven rows. Every position used in these tests depends on this order.
        assertEquals(11, list.getAdapter().getCount());
        assertEquals("清除缓存", text(list, 1, R.id.tv_setting));
        assertEquals("当前版本: 1.0", text(list, 2, R.id.tv_hint));
        assertEquals("消息推送", text(list, 6, R.id.tv_setting));
        assertFalse(toggled(list, 6)); // push is off until chosen
        assertEquals("手势返回", text(list, 7, R.id.tv_setting));
        assertTrue(toggled(list, 7));
    }

    @Test
    public void pushToggleStoresChoiceAndTurnsPushOnAndOff() {
        Context app = RuntimeEnvironment.getApplication();
        PushManager push = PushManager.getInstance();
        // As a precondition, push starts off, which matches the unchecked row 6.
        assertFalse(push.isPushTurnedOn(app));
        ListView list = rows(openSettings());
        // One click flips the toggle, the stored preference and the SDK's push state together.
        click(list, 6);
        assertTrue(toggled(list, 6));
        assertTrue(prefs().isPushOpen());
        assertTrue(push.isPushTurnedOn(app));

        // the screen opened again shows the stored choice (the start re-applies it: LaunchTest)
        assertTrue(toggled(rows(Robolectric.buildActivity(SettingActivity.class).setup().get()), 6));

        // Clicking the first list again turns both the preference and the SDK state back off.
        click(list, 6);
        assertFalse(prefs().isPushOpen());
        assertFalse(push.isPushTurnedOn(app));
    }

    /** A drag from the left edge across most of the screen. */
    private static void swipe(Activity activity) {
        long t = SystemClock.uptimeMillis();
        // The drag starts 2 px from the left edge and ends 2 px from the right at y=100. In a 480
        // px-wide window the x positions are 2, 240 and 478.
        int w = activity.getWindow().getDecorView().getWidth();
        // All three events share the down time t, and their event times step by 10 ms.
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 2, 100, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, w / 2, 100, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, w - 2, 100, 0));
    }

    @Test
    public void gestureToggleStoresChoiceAndSwipeBackFollowsIt() {
        SettingActivity settings = openSettings();
        // Row 7 starts checked, so one click disables gesture-back.
        click(rows(settings), 7);
        assertFalse(prefs().isGestureEnabled());
        swipe(settings);
        assertFalse(settings.isFinishing());
        // FeedbackActivity also ignores the swipe, so the stored preference governs screens other
        // than settings.
        Activity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        swipe(feedback);
        assertFalse(feedback.isFinishing());

        click(rows(settings), 7);
        assertTrue(prefs().isGestureEnabled());
        // With gesture-back on again, the same swipe finishes the settings screen.
        swipe(settings);
        assertTrue(settings.isFinishing());
    }

    private static void write(File file, int bytes) throws IOException {
        // mkdirs creates any missing parent folders, and the file is filled with the given number
        // of zero bytes.
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[bytes]);
        out.close();
    }

    @Test
    public void clearCacheAsksThenDeletesFilesAndShowsZero() throws IOException {
        File files = new File(StoragePaths.filesDir);
        FileUtils.deleteFileOrDir(StoragePaths.filesDir); // images cached by earlier tests of this JVM
        write(new File(files, "a.jpg"), 3000);
        // The two files hold 5000 bytes in all, which the app reports as "5KB".
        write(new File(files, "b.jpg"), 2000);
        // the start measures the files folder
        Robolectric.buildActivity(WelcomeActiviy.class).setup();
        // The measurement finishes asynchronously, so the test polls the stored size before
        // opening settings.
        waitFor(() -> "5KB".equals(prefs().getCacheSize()));

        SettingActivity settings = openSettings();
        ListView list = rows(settings);
        // Settings shows the stored cache size as the hint of row 1.
        assertEquals("5KB", text(list, 1, R.id.tv_hint));
        click(list, 1);
        BaseContentDialog ask = (BaseContentDialog) ShadowDialog.getLatestDialog();
        assertEquals("是否清除缓存？", ((TextView) ask.findViewById(R.id.tv_content)).getText().toString());
        // btn_left declines: the file remains and the hint still reads 5KB.
        ask.findViewById(R.id.btn_left).performClick();
        assertTrue(new File(files, "a.jpg").exists());
        assertEquals("5KB", text(list, 1, R.id.tv_hint));

        click(list, 1);
        // btn_right is pressed on the same dialog object obtained earlier, so the second click
        // must show that same instance again.
        ask.findViewById(R.id.btn_right).performClick();
        // Confirming removes the whole files folder, not only its contents, and resets both the
        // hint and the stored size to 0KB.
        assertFalse(files.exists());
        assertEquals("0KB", text(list, 1, R.id.tv_hint));
        assertEquals("0KB", prefs().getCacheSize());
    }

    @Test
    public void actionRowsShareUpdateRateCopyAndOpenScreens() {
        SettingActivity settings = openSettings();
        ListView list = rows(settings);

        click(list, 0);
        // The share result arrives through the main looper, so it is idled before the toast is
        // read; in tests the share ends cancelled.
        ShadowLooper.idleMainLooper();
        assertEquals("分享取消", ShadowToast.getTextOfLatestToast());

        click(list, 2);
        // Row 2 checks for updates and reports that no newer version exists.
        assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast());

        // With checkActivities(true), startActivity throws for an intent that no activity
        // resolves. The market intent therefore reaches the app's not-found branch, and no
        // activity is recorded.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // no market app installed
        click(list, 3);
        assertEquals("未检测到应用市场", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(settings).getNextStartedActivity());

        click(list, 4);
        ClipboardManager clipboard = (ClipboardManager) settings.getSystemService(Context.CLIPBOARD_SERVICE);
        // Row 4 puts the app's name on the clipboard and confirms it with a toast.
        assertEquals("示例一站式汽车服务", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("示例一站式汽车服务 已复制到剪贴板", ShadowToast.getTextOfLatestToast());

        click(list, 5); // the spacer row does nothing
        assertNull(shadowOf(settings).getNextStartedActivity());

        click(list, 9);
        // next() consumes the feedback intent, so the following getNextStartedActivity sees only
        // the about intent.
        Activity feedback = next(settings, FeedbackActivity.class);
        assertEquals("意见反馈", ((TextView) feedback.findViewById(R.id.title)).getText().toString());
        click(list, 10);
        assertEquals(AboutActivity.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aboutShowsVersionCodeUpdateAgreementAndPhone() {
        SettingActivity settings = openSettings();
        click(rows(settings), 10);
        Activity about = next(settings, AboutActivity.class);
        assertEquals("关于", ((TextView) about.findViewById(R.id.title)).getText().toString());
        assertEquals("当前版本: 1.0", ((TextView) about.findViewById(R.id.tv_code)).getText().toString());

        // The code row opens an ImageDialog, which must already be showing.
        about.findViewById(R.id.ll_code).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ImageDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        about.findViewById(R.id.ll_version).performClick();
        assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast());

        // The agreement row opens WebActivity with its title and page address passed as the
        // titleName and url extras.
        about.findViewById(R.id.ll_agreement).performClick();
        Intent agreement = shadowOf(about).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), agreement.getComponent().getClassName());
        assertEquals("用户协议", agreement.getStringExtra("titleName"));
        assertEquals("http://www.app-site.example/api/user/userAgreement.jsp", agreement.getStringExtra("url"));

        about.findViewById(R.id.ll_phone).performClick();
        // The phone row asks before dialling. btn_right confirms, and the started intent carries a
        // tel: URI of the number shown.
        BaseContentDialog call = (BaseContentDialog) ShadowDialog.getLatestDialog();
        assertEquals("是否拨打：4000000000", ((TextView) call.findViewById(R.id.tv_content)).getText().toString());
        call.findViewById(R.id.btn_right).performClick();
        assertEquals("tel:4000000000", shadowOf(about).getNextStartedActivity().getDataString());
    }
}

package com.solnenor.hylobatidae.account;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.solnenor.hylobatidae.AppTestBase;
import com.solnenor.hylobatidae.R;
import com.solnenor.hylobatidae.aty.MainActivity;
import com.solnenor.hylobatidae.bean.entity.UserCenter;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Screens of the account jobs, opened as the app opens them and destroyed after each test (they sit on EventBus). */
public abstract class AccountTestBase extends AppTestBase {

    protected MainActivity openMain() {
        return open(MainActivity.class, null);
    }

    /** The user comes back to this screen (the one above it has closed). */
    protected void backTo(Activity activity) {
        opened.get(activity).pause().resume();
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull("no view " + id, view);
        view.performClick();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected void waitForToast(final String expected) {
        waitFor(() -> expected.equals(toast()));
    }

    /** Taps an item of the list dialog the screen just showed (DialogUtils.showListDialog). */
    protected static void chooseInList(int which) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(dialog).clickOnItem(which);
    }

    /** Taps the left (cancel) or right (confirm) button of the ContentDialog just shown; returns its text. */
    protected static String answerContentDialog(boolean confirm) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        String content = ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString();
        dialog.findViewById(confirm ? R.id.btn_right : R.id.btn_left).performClick();
        return content;
    }

    /** The drawer shows the logged-in header (nickname, 编辑资料, 退出登录) rather than 点击登录. */
    protected static boolean drawerLoggedIn(MainActivity main) {
        return ((ViewFlipper) main.findViewById(R.id.VFLoginSwitch)).getDisplayedChild() == 0
                && main.findViewById(R.id.layout_no_login).getVisibility() == View.GONE
                && main.findViewById(R.id.MyAccount).getVisibility() == View.VISIBLE
                && main.findViewById(R.id.logOut).getVisibility() == View.VISIBLE;
    }

    protected static boolean drawerLoggedOut(MainActivity main) {
        return ((ViewFlipper) main.findViewById(R.id.VFLoginSwitch)).getDisplayedChild() == 1
                && main.findViewById(R.id.layout_no_login).getVisibility() == View.VISIBLE
                && text(main, R.id.TVNickName).isEmpty()
                && drawerBalance(main).isEmpty();
    }

    /** What the drawer's first row (余额) shows. */
    protected static String drawerBalance(MainActivity main) {
        ListView rows = (ListView) main.findViewById(R.id.lv_user_center);
        return ((UserCenter) rows.getAdapter().getItem(0)).getData();
    }

    /** A six-digit code that differs from the one sent. */
    /** Types the phone, asks for a code, waits for the countdown and returns the code the server sent. */
    protected String askForCode(Activity screen, int phoneField, int codeButton, String phone) {
        type(screen, phoneField, phone);
        click(screen, codeButton);
        waitFor(() -> "60秒后重发".equals(text(screen, codeButton)));
        return server.lastSmsCode(phone);
    }

    protected static String wrongCode(String code) {
        return code.substring(0, 5) + (code.charAt(5) == '0' ? '1' : '0');
    }

    /** A small JPEG written where a picker, camera or crop would write it. */
    protected static File writePhoto(File file, int color) {
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        return file;
    }
}

/*
 * Drives registration end to end through the screens under Robolectric, from the main screen's
 * not-logged-in area through login to the two-page registration form. The successful path checks
 * both the saved user in prefs and what the server stored. Each test first asks for a verification
 * code for a phone number, and the code returned by askForCode is typed into the code field. The
 * two refusal tests check that a refusal leaves the form open and usable.
 */
package com.solnenor.hylobatidae.account;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import com.solnenor.hylobatidae.R;
import com.solnenor.hylobatidae.aty.LoginActivity;
import com.solnenor.hylobatidae.aty.MainActivity;
import com.solnenor.hylobatidae.aty.RegActivity2;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J25: registering from the login screen, with an avatar from the gallery, then logged in with the new account. */
public class RegisterTest extends AccountTestBase {

    @Test
    public void registerThenLoggedIn() {
        // This MainActivity instance is kept so that, after registering, the test can check that
        // its nick name and drawer show the new account.
        MainActivity main = openMain();
        click(main, R.id.layout_no_login);
        LoginActivity login = follow(main, LoginActivity.class);
        click(login, R.id.titleBtn);
        RegActivity2 reg = follow(login, RegActivity2.class);

        type(reg, R.id.edVcode, askForCode(reg, R.id.edPhone, R.id.btnGetVcode, "13900000001"));
        // Once a code has been asked for, the get-code button must stay disabled.
        assertFalse(reg.findViewById(R.id.btnGetVcode).isEnabled());
        type(reg, R.id.edPassword, "regpass1");
        click(reg, R.id.btnSubmit);
        // The first submit only flips the form from page 0 (phone and password) to page 1
        // (profile) and relabels the submit button; nothing finishes yet.
        assertEquals(1, ((ViewFlipper) reg.findViewById(R.id.VFReg)).getDisplayedChild());
        assertEquals("完成注册", text(reg, R.id.btnSubmit));

        // Tapping the avatar opens a chooser; item 1 must start an ACTION_GET_CONTENT request with
        // request code 127.
        click(reg, R.id.headIMG);
        chooseInList(1);
        ShadowActivity.IntentForResult pick = shadowOf(reg).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        assertEquals(127, pick.requestCode);
        File chosen = writePhoto(new File(reg.getCacheDir(), "gallery.jpg"), Color.RED);
        // The picked file is delivered as the result. The test then checks, by comparing file
        // lengths, that a file of the same length exists at the request's EXTRA_OUTPUT uri, and
        // that the avatar ImageView, the first child of headIMG, now has a drawable.
        shadowOf(reg).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(chosen)));
        Uri output = pick.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals(chosen.length(), new File(output.getPath()).length());
        ImageView avatar = (ImageView) ((LinearLayout) reg.findViewById(R.id.headIMG)).getChildAt(0);
        assertNotNull(avatar.getDrawable());

        type(reg, R.id.edNick, "新用户");
        // Unticking the agreement must disable submit; it is ticked again before the final submit.
        click(reg, R.id.cbAgreement);
        assertFalse(reg.findViewById(R.id.btnSubmit).isEnabled());
        click(reg, R.id.cbAgreement);
        click(reg, R.id.btnSubmit);

        // A successful registration finishes the waiting login screen as well as the form, and
        // starts MainActivity.
        waitFor(login::isFinishing);
        assertTrue(reg.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(reg).getNextStartedActivity().getComponent().getClassName());
        String uuid = prefs().getUserInfo().getUuid();
        assertEquals("13900000001", prefs().getUserInfo().getUsername());
        assertEquals("新用户", text(main, R.id.TVNickName));
        assertTrue(drawerLoggedIn(main));
        String head = prefs().getUserInfo().getHeadImg();
        // The head image must be a URL under the server's /files/ path, which shows the avatar was
        // uploaded; the server's user JSON must carry the nick name.
        assertTrue(head, head.startsWith(server.url() + "/files/"));
        assertTrue(server.userInfoJson(uuid).contains("\"nickname\":\"新用户\""));
    }

    /** A refused registration (the phone was registered meanwhile) keeps the screen and what was typed. */
    @Test
    public void refusedRegistrationStaysOpen() {
        RegActivity2 reg = open(RegActivity2.class, null);
        type(reg, R.id.edVcode, askForCode(reg, R.id.edPhone, R.id.btnGetVcode, "13900000003"));
        type(reg, R.id.edPassword, "regpass3");
        // This submit only flips to page 1. The phone is registered on the server before the
        // second submit, so the second submit is the one that is refused.
        click(reg, R.id.btnSubmit);
        server.createUser("13900000003", "secret3");
        click(reg, R.id.btnSubmit);
        waitForToast("该手机号已注册");
        assertFalse(reg.isFinishing());
        // The refused form keeps what was typed, so the user does not re-enter the password.
        assertEquals("regpass3", text(reg, R.id.edPassword));
    }

    @Test
    public void registeredPhoneIsRefused() {
        server.createUser("13900000002", "secret2");
        RegActivity2 reg = open(RegActivity2.class, null);
        type(reg, R.id.edPhone, "13900000002");
        // For a phone that is already registered, the button and the phone field stay enabled and
        // the button keeps its original label, so another number can be tried.
        click(reg, R.id.btnGetVcode);
        waitForToast("该手机号已注册");
        assertTrue(reg.findViewById(R.id.btnGetVcode).isEnabled());
        assertTrue(reg.findViewById(R.id.edPhone).isEnabled());
        assertEquals("获取验证码", text(reg, R.id.btnGetVcode));
    }
}

/*
 * Covers forgotten-password reset, profile editing and the account info screen. Forgotten-password
 * reset is tested from the drawer through to logging in with the new password. Profile editing is
 * tested through the camera and crop results that the tests feed back. Results handed back through
 * receiveResult stand for other apps. The tests check what the server stored, what the preferences
 * hold and the exact avatar bytes the server serves.
 */
package com.solnenor.hylobatidae.account;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ViewFlipper;

import com.solnenor.hylobatidae.R;
import com.solnenor.hylobatidae.utils.Md5Utils;
import com.solnenor.hylobatidae.aty.ForgetPwdActivity;
import com.solnenor.hylobatidae.aty.LoginActivity;
import com.solnenor.hylobatidae.aty.MainActivity;
import com.solnenor.hylobatidae.aty.UserDataActivity;
import com.solnenor.hylobatidae.aty.UserInfoActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J26 (forgot password), J23 (profile) and the account info screen. */
public class PasswordAndProfileTest extends AccountTestBase {

    @Test
    public void forgotPasswordThenLoginWithTheNewOne() {
        server.createUser("13700000001", "oldpass1");
        MainActivity main = openMain();
        click(main, R.id.layout_no_login);
        LoginActivity login = follow(main, LoginActivity.class);
        click(login, R.id.TVForget);
        ForgetPwdActivity forget = follow(login, ForgetPwdActivity.class);

        type(forget, R.id.edModifyPhone, "13700000009");
        click(forget, R.id.btnModifyGetVcode);
        // An unregistered number is refused by the server ("this number is not registered") before
        // any code is sent.
        waitForToast("该手机号未注册");
        type(forget, R.id.edModifyVcode, askForCode(forget, R.id.edModifyPhone, R.id.btnModifyGetVcode, "13700000001"));
        click(forget, R.id.btnModifySubmit);
        // Child 1 of the flipper is the new-password page, which the valid code unlocks.
        assertEquals(1, ((ViewFlipper) forget.findViewById(R.id.VFModifyPwd)).getDisplayedChild());

        type(forget, R.id.edModifyPwd, "newpass1");
        type(forget, R.id.edModifyPwdV, "newpass1");
        click(forget, R.id.btnModifySubmit);
        // The success dialog only appears after the server has accepted the new password.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("密码修改成功", shadowOf(done).getMessage().toString());
        done.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(forget::isFinishing);
        assertEquals(Md5Utils.md5("newpass1"), prefs().getPassword()); // kept as the hash the silent re-login sends

        type(login, R.id.edLoginPhone, "13700000001");
        // After the reset the old password is refused and the new one logs in.
        type(login, R.id.edLoginPassword, "oldpass1");
        click(login, R.id.btnLogin);
        waitForToast("用户名或密码错误");
        type(login, R.id.edLoginPassword, "newpass1");
        click(login, R.id.btnLogin);
        waitFor(login::isFinishing);
        assertTrue(drawerLoggedIn(main));
    }

    /** A cancelled photo pick keeps an edited nickname unsaved: leaving still asks. */
    @Test
    public void cancelledPhotoPickKeepsNameEdit() {
        loginAs("13700000004", "secret4");
        UserDataActivity data = open(UserDataActivity.class, null);
        type(data, R.id.ed_user_data_name, "新昵称");
        click(data, R.id.rl_user_data_head);
        chooseInList(1);
        ShadowActivity.IntentForResult pick = shadowOf(data).getNextStartedActivityForResult();
        shadowOf(data).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        click(data, R.id.titleBack);
        assertFalse(data.isFinishing());
        assertEquals("您还没有保存，是否退出", answerContentDialog(false));
    }

    @Test
    public void forgotPasswordCodeIsCheckedByTheServer() {
        String uuid = server.createUser("13700000003", "oldpass3");
        ForgetPwdActivity forget = open(ForgetPwdActivity.class, null);
        type(forget, R.id.edModifyVcode, askForCode(forget, R.id.edModifyPhone, R.id.btnModifyGetVcode, "13700000003"));
        click(forget, R.id.btnModifySubmit);
        // The code is only checked again on the final submit, so the expiry is caught there.
        server.advanceClock(11 * 60 * 1000L); // the code's ten minutes pass before the new password goes
        type(forget, R.id.edModifyPwd, "newpass3");
        type(forget, R.id.edModifyPwdV, "newpass3");
        click(forget, R.id.btnModifySubmit);
        waitForToast("验证码已过期,请重新获取");
        assertFalse(forget.isFinishing());
        // The stored hash is still the old password's, so nothing changed on the server.
        assertTrue(server.userInfoJson(uuid).contains(Md5Utils.md5("oldpass3")));
    }

    @Test
    public void profileEditWithCameraAndCrop() throws Exception {
        String uuid = loginAs("13700000002", "secret2");
        server.setBalance(uuid, 5, 0);
        MainActivity main = openMain();
        waitFor(() -> prefs().getUserInfo().getBalance() == 5f);
        click(main, R.id.MyAccount);
        UserDataActivity data = follow(main, UserDataActivity.class);
        assertEquals("用户资料", text(data, R.id.title));
        assertEquals("用户0002", text(data, R.id.ed_user_data_name));
        click(data, R.id.tv_user_data_update_pwd);
        follow(data, ForgetPwdActivity.class);

        click(data, R.id.rl_user_data_head);
        chooseInList(0);
        ShadowActivity.IntentForResult camera = shadowOf(data).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        assertEquals(128, camera.requestCode);
        Uri photo = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        writePhoto(new File(photo.getPath()), Color.BLUE);
        // Registering an activity for the crop intent makes the package manager resolve it. After
        // the camera result, the app is expected to start that crop.
        ResolveInfo cropper = new ResolveInfo();
        cropper.activityInfo = new ActivityInfo();
        cropper.activityInfo.packageName = "com.android.gallery";
        cropper.activityInfo.name = "com.android.gallery.CropImage";
        shadowOf(data.getPackageManager()).addResolveInfoForIntent(
                new Intent("com.android.camera.action.CROP").setDataAndType(photo, "image/*"), cropper);
        shadowOf(data).receiveResult(camera.intent, Activity.RESULT_OK, null);

        ShadowActivity.IntentForResult crop = shadowOf(data).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(127, crop.requestCode);
        // The crop output is green and the camera photo blue, so the uploaded bytes can only match
        // the cropped file.
        File cropped = writePhoto(new File(((Uri) crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), Color.GREEN);
        shadowOf(data).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());

        click(data, R.id.tv_user_data_nickname);
        type(data, R.id.ed_user_data_name, "洗车达人");
        click(data, R.id.titleBack);
        assertEquals("您还没有保存，是否退出", answerContentDialog(false));
        assertFalse(data.isFinishing());

        click(data, R.id.titleBtn);
        waitForToast("修改成功");
        String json = server.userInfoJson(uuid);
        assertTrue(json, json.contains("\"nickname\":\"洗车达人\""));
        // The avatar is uploaded and served under the server's /files/avatar/ path.
        assertTrue(json, json.contains("\"headImg\":\"" + server.url() + "/files/avatar/"));
        assertEquals("洗车达人", prefs().getUserInfo().getNickname());
        assertTrue(prefs().getUserInfo().getHeadImg().startsWith(server.url() + "/files/avatar/"));
        ByteArrayOutputStream served = new ByteArrayOutputStream();
        // The served avatar is downloaded and compared byte for byte with the cropped file.
        try (InputStream in = new URL(prefs().getUserInfo().getHeadImg()).openStream()) {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                served.write(buffer, 0, n);
            }
        }
        assertArrayEquals(Files.readAllBytes(cropped.toPath()), served.toByteArray());

        type(data, R.id.ed_user_data_name, "还没保存");
        // Back with an unsaved name asks first. Confirming closes the screen without saving, so
        // the home screen keeps the name saved earlier.
        data.onBackPressed();
        answerContentDialog(true);
        assertTrue(data.isFinishing());
        // Pausing and resuming the home screen stands in for returning to it once the profile
        // screen closes.
        backTo(main);
        assertEquals("洗车达人", text(main, R.id.TVNickName));
    }

    @Test
    public void userInfoScreenOpensWithItsTitle() {
        UserInfoActivity info = open(UserInfoActivity.class, null);
        assertEquals("账户信息", text(info, R.id.title));
    }
}

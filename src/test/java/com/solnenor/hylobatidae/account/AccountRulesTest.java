/*
 * Checks the input rules the account screens enforce: phone format, password length and match, SMS
 * codes, nickname length. Each test opens screens through the shared base, types into fields,
 * clicks a button and reads the newest toast. Most refusals come at once, before any request. The
 * server-checked cases wait for the StubServer's reply instead. Server helpers seed users and
 * return the last SMS code sent, so the tests can type right and wrong codes.
 */
package com.solnenor.hylobatidae.account;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.solnenor.hylobatidae.R;
import com.solnenor.hylobatidae.aty.ForgetPwdActivity;
import com.solnenor.hylobatidae.aty.LoginActivity;
import com.solnenor.hylobatidae.aty.RegActivity2;
import com.solnenor.hylobatidae.aty.UserDataActivity;
import com.solnenor.hylobatidae.aty.VerifyLoginActivity;
import com.solnenor.hylobatidae.utils.PhoneUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The checks the account jobs rest on: phone rule, password rule, SMS code, nickname. */
public class AccountRulesTest extends AccountTestBase {

    private static final String PHONE_TIP = "请输入正确的手机号码";
    private static final String PASSWORD_TIP = "请输入至少6位密码";
    private static final String CODE_TIP = "验证码错误";

    /** Shows the toast the click gives at once (the checks run before any request). */
    private static String clickAndToast(Activity activity, int id) {
        // The reset makes toast() reflect only this click and not one left from an earlier step.
        ShadowToast.reset();
        click(activity, id);
        return toast();
    }

    @Test
    public void deviceIdFallsBackToAndroidIdWhenThePhoneStateIsDenied() {
        Context app = RuntimeEnvironment.getApplication();
        // Denying READ_PHONE_STATE blocks the telephony id, so the device id must come from
        // Settings.Secure.ANDROID_ID.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        assertEquals("a1b2c3", PhoneUtils.getDeviceId(app));
    }

    @Test
    public void phoneRule() {
        LoginActivity login = open(LoginActivity.class, null);
        type(login, R.id.edLoginPassword, "secret1");
        // The cases are: empty, ten digits, eleven digits starting with 2, and a letter as the
        // last character. Each phone is the assertion message, so a failure names its case.
        for (String phone : new String[]{"", "1380000000", "23800000001", "1380000000a"}) {
            type(login, R.id.edLoginPhone, phone);
            assertEquals(phone, PHONE_TIP, clickAndToast(login, R.id.btnLogin));
        }
        RegActivity2 reg = open(RegActivity2.class, null);
        type(reg, R.id.edPhone, "2380000000");
        assertEquals(PHONE_TIP, clickAndToast(reg, R.id.btnGetVcode));
        // The button stays enabled because the rejected number never starts the countdown.
        assertTrue(reg.findViewById(R.id.btnGetVcode).isEnabled());
        ForgetPwdActivity forget = open(ForgetPwdActivity.class, null);
        type(forget, R.id.edModifyPhone, "138");
        assertEquals(PHONE_TIP, clickAndToast(forget, R.id.btnModifyGetVcode));

        VerifyLoginActivity quick = open(VerifyLoginActivity.class, null);
        // Quick login gives an empty phone its own message ("phone number cannot be empty").
        assertEquals("手机号码不能为空", clickAndToast(quick, R.id.tv_get_code));
        type(quick, R.id.ed_phone, "23800000001");
        assertEquals(PHONE_TIP, clickAndToast(quick, R.id.tv_get_code));
        assertEquals(PHONE_TIP, clickAndToast(quick, R.id.tv_verify_login));
    }

    @Test
    public void passwordRule() {
        server.createUser("13600000001", "secret1");
        LoginActivity login = open(LoginActivity.class, null);
        type(login, R.id.edLoginPhone, "13600000001");
        // Five characters is one short of the minimum. At six the local check passes and the
        // server refuses the wrong password, which is a different toast.
        type(login, R.id.edLoginPassword, "12345");
        assertEquals(PASSWORD_TIP, clickAndToast(login, R.id.btnLogin));
        type(login, R.id.edLoginPassword, "123456");
        click(login, R.id.btnLogin);
        waitForToast("用户名或密码错误");

        RegActivity2 reg = open(RegActivity2.class, null);
        // A real code is fetched first, so only the short password can fail.
        type(reg, R.id.edVcode, askForCode(reg, R.id.edPhone, R.id.btnGetVcode, "13600000002"));
        type(reg, R.id.edPassword, "12345");
        assertEquals(PASSWORD_TIP, clickAndToast(reg, R.id.btnSubmit));

        ForgetPwdActivity forget = open(ForgetPwdActivity.class, null);
        type(forget, R.id.edModifyVcode, askForCode(forget, R.id.edModifyPhone, R.id.btnModifyGetVcode, "13600000001"));
        // With a valid code this first submit moves to the new-password page. The same button then
        // checks both password fields.
        click(forget, R.id.btnModifySubmit);
        type(forget, R.id.edModifyPwd, "12345");
        type(forget, R.id.edModifyPwdV, "12345");
        assertEquals(PASSWORD_TIP, clickAndToast(forget, R.id.btnModifySubmit));
        type(forget, R.id.edModifyPwd, "123456");
        type(forget, R.id.edModifyPwdV, "123457");
        // A length-valid pair that differs ("123456" vs "123457") gets the mismatch message and
        // the screen stays open.
        assertEquals("两次输入的密码不一致", clickAndToast(forget, R.id.btnModifySubmit));
        assertFalse(forget.isFinishing());
    }

    @Test
    public void codeMismatch() {
        server.createUser("13600000003", "secret3");
        RegActivity2 reg = open(RegActivity2.class, null);
        type(reg, R.id.edPhone, "13600000004");
        type(reg, R.id.edPassword, "secret4");
        type(reg, R.id.edVcode, "123456");
        // Before any code is requested, every typed code is refused locally.
        assertEquals(CODE_TIP, clickAndToast(reg, R.id.btnSubmit));
        click(reg, R.id.btnGetVcode);
        // The button reading "resend in 60 seconds" shows the request went out and the countdown
        // began.
        waitFor(() -> "60秒后重发".equals(text(reg, R.id.btnGetVcode)));
        String code = server.lastSmsCode("13600000004");
        type(reg, R.id.edVcode, wrongCode(code));
        assertEquals(CODE_TIP, clickAndToast(reg, R.id.btnSubmit));
        // Running the looper 61 s past the send expires the code. The screen toasts that it has
        // expired, and afterwards even the right code is refused.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("验证码已过期，请重新获取", toast());
        type(reg, R.id.edVcode, code);
        assertEquals(CODE_TIP, clickAndToast(reg, R.id.btnSubmit));

        ForgetPwdActivity forget = open(ForgetPwdActivity.class, null);
        type(forget, R.id.edModifyVcode, wrongCode(askForCode(forget, R.id.edModifyPhone, R.id.btnModifyGetVcode, "13600000003")));
        assertEquals(CODE_TIP, clickAndToast(forget, R.id.btnModifySubmit));

        VerifyLoginActivity quick = open(VerifyLoginActivity.class, null);
        type(quick, R.id.ed_phone, "13600000003");
        // Quick login refuses before a code has been asked for ("please get a code first").
        assertEquals("请先获取验证码", clickAndToast(quick, R.id.tv_verify_login));
        click(quick, R.id.tv_get_code);
        waitFor(() -> text(quick, R.id.tv_get_code).startsWith("重新获取（"));
        assertEquals("验证码不能为空", clickAndToast(quick, R.id.tv_verify_login));
        String sent = server.lastSmsCode("13600000003");
        click(quick, R.id.tv_get_code);
        // A second tap during the countdown sends no new code, so the server's last code is
        // unchanged.
        assertEquals(sent, server.lastSmsCode("13600000003"));
    }

    @Test
    public void nicknameChecks() {
        String uuid = loginAs("13600000005", "secret5");
        UserDataActivity data = open(UserDataActivity.class, null);
        // Saving with no edits is refused ("you haven't changed anything").
        assertEquals("您还没有做任何修改", clickAndToast(data, R.id.titleBtn));
        type(data, R.id.ed_user_data_name, "   ");
        // A name of spaces only counts as empty.
        assertEquals("昵称不能为空", clickAndToast(data, R.id.titleBtn));
        type(data, R.id.ed_user_data_name, "一二三四五六七八九十一二三四五");
        assertEquals("昵称不能超过14个字符", clickAndToast(data, R.id.titleBtn));
        type(data, R.id.ed_user_data_name, "一二三四五 六七八九十一二三四");
        click(data, R.id.titleBtn);
        waitForToast("修改成功");
        // The server stores the nickname with its inner space intact.
        assertTrue(server.userInfoJson(uuid).contains("\"nickname\":\"一二三四五 六七八九十一二三四\""));
    }
}

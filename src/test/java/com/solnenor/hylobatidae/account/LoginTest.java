/*
 * Covers logging in and out from the home screen's drawer against the StubServer. Users and
 * balances are seeded on the server. Screens are reached by following the intents the app starts.
 * Results are checked in stored preferences, server records and the drawer's views. Silent
 * re-login on opening the home screen is tested with both an accepted and a refused stored
 * password.
 */
package com.solnenor.hylobatidae.account;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.solnenor.hylobatidae.R;
import com.solnenor.hylobatidae.aty.ForgetPwdActivity;
import com.solnenor.hylobatidae.aty.LoginActivity;
import com.solnenor.hylobatidae.aty.MainActivity;
import com.solnenor.hylobatidae.aty.RegActivity2;
import com.solnenor.hylobatidae.aty.VerifyLoginActivity;
import com.solnenor.hylobatidae.aty.WebActivity;
import com.solnenor.hylobatidae.utils.Md5Utils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J18–J22 and J24: logging in and out from the home screen's drawer. */
public class LoginTest extends AccountTestBase {

    @Test
    public void passwordLogin() {
        String uuid = server.createUser("13800000001", "secret1");
        server.setBalance(uuid, 80, 8.5);
        MainActivity main = openMain();
        assertTrue(drawerLoggedOut(main));
        click(main, R.id.layout_no_login);
        LoginActivity login = follow(main, LoginActivity.class);

        type(login, R.id.edLoginPhone, "13800000001");
        type(login, R.id.edLoginPassword, "wrong12");
        click(login, R.id.btnLogin);
        waitForToast("用户名或密码错误");
        // A rejected password keeps the login screen open and leaves the app logged out.
        assertFalse(login.isFinishing());
        assertFalse(prefs().isLoggedIn());

        type(login, R.id.edLoginPassword, "secret1");
        click(login, R.id.btnLogin);
        waitFor(login::isFinishing);
        assertEquals(uuid, prefs().getUserInfo().getUuid());
        // The password is stored as its MD5 hash, not as typed.
        assertEquals(Md5Utils.md5("secret1"), prefs().getPassword());
        assertTrue(drawerLoggedIn(main));
        // A seeded user's nickname is 用户 plus the phone's last four digits: 13800000001 gives
        // 用户0001.
        assertEquals("用户0001", text(main, R.id.TVNickName));
        assertEquals("13800000001", text(main, R.id.TVPhone));
        assertEquals("88.50", drawerBalance(main));
    }

    @Test
    public void codeLogin() {
        MainActivity main = openMain();
        click(main, R.id.layout_no_login);
        LoginActivity login = follow(main, LoginActivity.class);
        click(login, R.id.TVVerifyLogin);
        VerifyLoginActivity quick = follow(login, VerifyLoginActivity.class);

        type(quick, R.id.ed_phone, "13800000003");
        click(quick, R.id.tv_get_code);
        waitFor(() -> text(quick, R.id.tv_get_code).startsWith("重新获取（"));
        String code = server.lastSmsCode("13800000003");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("获取验证码", text(quick, R.id.tv_get_code));

        type(quick, R.id.ed_code, wrongCode(code));
        click(quick, R.id.tv_verify_login);
        waitForToast("验证码错误");
        assertFalse(quick.isFinishing());

        type(quick, R.id.ed_code, code);
        click(quick, R.id.tv_verify_login);
        waitFor(quick::isFinishing);
        // A successful code login closes both the quick-login screen and the login screen beneath
        // it.
        assertTrue(login.isFinishing());
        assertEquals("13800000003", prefs().getUserInfo().getUsername());
        assertTrue(drawerLoggedIn(main));
        assertEquals("用户0003", text(main, R.id.TVNickName));
    }

    @Test
    public void silentReLogin() {
        String uuid = loginAs("13800000004", "secret4");
        prefs().put("cid", "cid-77");
        server.setBalance(uuid, 120, 30);
        MainActivity main = openMain();
        assertTrue(drawerLoggedIn(main));
        // 120 + 30 = 150 shows up only after the silent re-login has refreshed the stored user
        // info.
        waitFor(() -> prefs().getUserInfo().getBalance() == 150f);
        assertEquals(Md5Utils.md5("secret4"), prefs().getPassword());
        // The re-login sends the stored cid, which the server keeps on the user.
        assertTrue(server.userInfoJson(uuid).contains("\"cid\":\"cid-77\""));
        assertTrue(drawerLoggedIn(main));
    }

    @Test
    public void refusedReLoginShowsLoggedOut() {
        loginAs("13800000004", "secret4");
        // Replacing the stored hash makes the server refuse the re-login. The app then shows the
        // server's message and logs out ("logged out").
        prefs().savePassword(Md5Utils.md5("changed"));
        MainActivity main = openMain();
        waitForToast("已退出登录");
        assertTrue(ShadowToast.showedToast("用户名或密码错误"));
        assertTrue(drawerLoggedOut(main));
    }

    @Test
    public void logout() {
        String uuid = loginAs("13800000006", "secret6");
        server.setBalance(uuid, 10, 0);
        MainActivity main = openMain();
        waitFor(() -> prefs().getUserInfo().getBalance() == 10f);

        click(main, R.id.logOut);
        // Cancelling the confirm dialog keeps the user logged in and the drawer unchanged.
        assertEquals("确定要退出登录吗？", answerContentDialog(false));
        assertTrue(prefs().isLoggedIn());
        assertTrue(drawerLoggedIn(main));

        click(main, R.id.logOut);
        answerContentDialog(true);
        assertFalse(prefs().isLoggedIn());
        // Logging out leaves an empty username, not null.
        assertEquals("", prefs().getUserInfo().getUsername());
        assertEquals("已退出登录", toast());
        assertTrue(drawerLoggedOut(main));
        assertEquals(View.GONE, main.findViewById(R.id.logOut).getVisibility());
    }

    @Test
    public void socialLoginIsCancelled() {
        LoginActivity login = open(LoginActivity.class, null);
        for (int button : new int[]{R.id.QQLogin, R.id.WXLogin, R.id.WBLogin}) {
            // The reset before each button stops waitForToast from matching the previous button's
            // toast.
            ShadowToast.reset();
            click(login, button);
            waitForToast("授权取消");
            assertFalse(login.isShowLoading());
            assertFalse(login.isFinishing());
        }
        assertFalse(prefs().isLoggedIn());
    }

    @Test
    public void accountNavigation() {
        LoginActivity login = open(LoginActivity.class, null);
        click(login, R.id.TVVerifyLogin);
        VerifyLoginActivity quick = follow(login, VerifyLoginActivity.class);
        click(quick, R.id.tv_cby_login);
        // Opened from login, the quick-login screen's account-login link only finishes and starts
        // nothing.
        assertTrue(quick.isFinishing());
        assertNull(shadowOf(quick).getNextStartedActivity());

        click(login, R.id.TVForget);
        follow(login, ForgetPwdActivity.class);
        click(login, R.id.titleBtn);
        RegActivity2 reg = follow(login, RegActivity2.class);
        click(reg, R.id.TVAgreement);
        Intent web = shadowOf(reg).getNextStartedActivityForResult().intent;
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("用户协议", web.getStringExtra("titleName"));
        // The agreement screen opens for a result, with its title and URL passed as extras.
        assertEquals("http://www.agreement.example/api/user/userAgreement.jsp", web.getStringExtra("url"));

        login.finish();
        // Opened on its own, the same link starts LoginActivity instead. That login screen's
        // quick-login link then closes it rather than opening another one.
        VerifyLoginActivity alone = open(VerifyLoginActivity.class, null);
        click(alone, R.id.tv_cby_login);
        LoginActivity second = follow(alone, LoginActivity.class);
        click(second, R.id.TVVerifyLogin);
        assertTrue(second.isFinishing());
    }
}

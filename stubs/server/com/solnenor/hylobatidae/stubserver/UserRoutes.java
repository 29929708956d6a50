/*
 * Part of the stand-in for the app's backend (www.api.example): users and SMS codes. Codes are
 * made per phone and kept with a verifyId; the register and forget-password screens check the code
 * on the phone, so those two routes hand it back, while the code-login route only hands back the
 * verifyId (tests read the code with StubServer.lastSmsCode). A password reset sends the code again
 * and is checked against the last code sent to that phone. Passwords arrive as MD5 hex.
 */
package com.solnenor.hylobatidae.stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

final class UserRoutes {

    /** MD5 of "", what the app sends for a third-party account's empty password. */
    static final String EMPTY_MD5 = "d41d8cd98f00b204e9800998ecf8427e";
    /** An SMS code can be used for this long. */
    static final long CODE_LIFETIME = 10 * 60 * 1000L;

    private final StubServer server;
    private final StubState state;

    UserRoutes(StubServer server) {
        this.server = server;
        this.state = server.state;
    }

    void register(Map<String, StubServer.Route> routes) {
        routes.put("/api/sms-verify", this::smsVerify);
        routes.put("/api/sms-noExistVerify", this::smsNoExistVerify);
        routes.put("/api/sms-existVerify", this::smsExistVerify);
        routes.put("/api/user/reg", this::reg);
        routes.put("/api/user/getUserinfoByCid", this::login);
        routes.put("/api/user/verifyLoginByCid", this::codeLogin);
        routes.put("/api/user/updatePassword", this::updatePassword);
        routes.put("/api/user/updateUserData", this::updateUserData);
        routes.put("/api/user/getBalance", this::getBalance);
        routes.put("/api/user/getRechargeList", this::getRechargeList);
    }

    // ---- SMS codes ----

    private StubReply smsVerify(StubRequest request) {
        StubState.Verify verify = sendCode(request);
        // The code-login screen sends the code the user typed back with the verifyId.
        return StubReply.ok("验证码已发送", verifyJson(verify, false));
    }

    private StubReply smsNoExistVerify(StubRequest request) {
        String phone = phone(request);
        if (state.userByName(phone) != null) {
            throw new ApiError("该手机号已注册");
        }
        return StubReply.ok("验证码已发送", verifyJson(sendCode(request), true));
    }

    private StubReply smsExistVerify(StubRequest request) {
        String phone = phone(request);
        if (state.userByName(phone) == null) {
            throw new ApiError("该手机号未注册");
        }
        return StubReply.ok("验证码已发送", verifyJson(sendCode(request), true));
    }

    private StubState.Verify sendCode(StubRequest request) {
        StubState.Verify verify = new StubState.Verify();
        verify.id = state.next("verify");
        verify.uuid = UUID.randomUUID().toString();
        verify.phone = phone(request);
        verify.code = String.format(Locale.ROOT, "%06d", state.random.nextInt(1000000));
        verify.time = server.now();
        state.verifies.put(verify.id, verify);
        return verify;
    }

    private Map<String, Object> verifyJson(StubState.Verify verify, boolean withCode) {
        Map<String, Object> json = J.map(
                "verifyId", verify.id,
                "verifyTime", StubServer.format("yyyy-MM-dd HH:mm:ss", verify.time),
                "verifyUuid", verify.uuid);
        if (withCode) {
            json.put("verifyCode", verify.code);
        }
        return json;
    }

    private static String phone(StubRequest request) {
        String phone = request.required("phone");
        if (!phone.matches("1\\d{10}")) {
            throw new ApiError("请输入正确的手机号码");
        }
        return phone;
    }

    // ---- register, login ----

    private StubReply reg(StubRequest request) {
        String username = request.required("username");
        int usertype = request.optInt("usertype", 0);
        StubState.User existing = state.userByName(username);
        if (usertype == 0) {
            if (!username.matches("1\\d{10}")) {
                throw new ApiError("请输入正确的手机号码");
            }
            if (existing != null) {
                throw new ApiError("该手机号已注册");
            }
            String password = request.required("password").toLowerCase(Locale.ROOT);
            StubState.User user = createPhoneUser(username, password, request.text("deviceId"),
                    request.has("nickName") ? request.str("nickName") : "用户" + StubServer.tail(username), "");
            applyHead(user, request);
            return StubReply.ok("注册成功", userInfo(user));
        }
        if (existing != null) {
            // A third-party account signs up again on each sign-in; the app then logs in.
            return StubReply.ok("用户已存在", userInfo(existing));
        }
        StubState.User user = new StubState.User();
        user.uuid = UUID.randomUUID().toString();
        user.username = username;
        user.usertype = usertype;
        user.pwdMd5 = request.text("password").toLowerCase(Locale.ROOT);
        user.deviceId = request.text("deviceId");
        user.nickname = request.text("nickName");
        user.regTime = server.now();
        state.users.put(user.uuid, user);
        applyHead(user, request);
        return StubReply.ok("注册成功", userInfo(user));
    }

    StubState.User createPhoneUser(String phone, String pwdMd5, String deviceId, String nickname, String cid) {
        if (state.userByName(phone) != null) {
            throw new ApiError("该手机号已注册");
        }
        StubState.User user = new StubState.User();
        user.uuid = UUID.randomUUID().toString();
        user.username = phone;
        user.usertype = 0;
        user.pwdMd5 = pwdMd5 == null ? "" : pwdMd5.toLowerCase(Locale.ROOT);
        user.deviceId = deviceId == null ? "" : deviceId;
        user.nickname = nickname == null ? "" : nickname;
        user.cid = cid == null ? "" : cid;
        user.regTime = server.now();
        state.users.put(user.uuid, user);
        return user;
    }

    private void applyHead(StubState.User user, StubRequest request) {
        byte[] head = request.file("headImg");
        if (head != null && head.length > 0) {
            user.headImg = server.content.store("avatar", request.str("headSuffixName"), head);
        } else if (request.has("headImgUrl")) {
            user.headImg = request.str("headImgUrl");
        }
    }

    /** Password login: the password arrives as MD5 hex; "cid" is the push client id, kept for the user. */
    private StubReply login(StubRequest request) {
        String username = request.required("username");
        StubState.User user = state.userByName(username);
        if (user == null) {
            throw new ApiError("该用户不存在");
        }
        String password = request.text("password").trim();
        String stored = user.pwdMd5;
        boolean matches = stored.isEmpty() ? password.isEmpty() || password.equalsIgnoreCase(EMPTY_MD5) : stored.equalsIgnoreCase(password);
        if (!matches) {
            throw new ApiError("用户名或密码错误");
        }
        String cid = request.text("cid").trim();
        if (!cid.isEmpty()) {
            user.cid = cid;
        }
        return StubReply.ok("登录成功", userInfo(user));
    }

    /** Login with an SMS code; a phone seen for the first time becomes a new user. */
    private StubReply codeLogin(StubRequest request) {
        int verifyId = request.requiredInt("verifyId");
        String code = request.required("verifyCode");
        String username = request.required("username");
        StubState.Verify verify = state.verifies.get(verifyId);
        useCode(verify, verify != null && verify.phone.equals(username) && verify.code.equals(code));
        StubState.User user = state.userByName(username);
        if (user == null) {
            user = createPhoneUser(username, "", request.text("deviceId"), "用户" + StubServer.tail(username), "");
        }
        if (request.has("cid")) {
            user.cid = request.str("cid");
        }
        if (request.has("deviceId")) {
            user.deviceId = request.str("deviceId");
        }
        return StubReply.ok("登录成功", userInfo(user));
    }

    /** Spends a code that matches, refusing a wrong, spent or expired one. */
    private void useCode(StubState.Verify verify, boolean matches) {
        if (!matches) {
            throw new ApiError("验证码错误");
        }
        if (verify.used) {
            throw new ApiError("验证码已使用,请重新获取");
        }
        if (server.now() - verify.time > CODE_LIFETIME) {
            throw new ApiError("验证码已过期,请重新获取");
        }
        verify.used = true;
    }

    private StubReply updatePassword(StubRequest request) {
        StubState.User user = state.userByName(request.required("username"));
        if (user == null) {
            throw new ApiError("该手机号未注册");
        }
        StubState.Verify verify = null;
        for (StubState.Verify sent : state.verifies.values()) {
            if (sent.phone.equals(user.username)) {
                verify = sent;
            }
        }
        useCode(verify, verify != null && verify.code.equals(request.text("verifyCode").trim()));
        user.pwdMd5 = request.required("updatePwd").toLowerCase(Locale.ROOT);
        return StubReply.ok("密码修改成功", "");
    }

    private StubReply updateUserData(StubRequest request) {
        StubState.User user = require(request.str("uuid"));
        if (request.has("nickName")) {
            user.nickname = request.str("nickName");
        }
        applyHead(user, request);
        return StubReply.ok("修改成功", userInfo(user));
    }

    // ---- balance ----

    private StubReply getBalance(StubRequest request) {
        StubState.User user = require(request.str("uuid"));
        return StubReply.ok("获取成功", J.map(
                "sum_balance", String.valueOf(user.balance()),
                "prepaidBalance", String.valueOf(user.prepaid),
                "givingBalance", String.valueOf(user.giving)));
    }

    /** First-recharge items are offered only to users who never recharged (and to guests). */
    private StubReply getRechargeList(StubRequest request) {
        StubState.User user = request.has("uuid") ? state.users.get(request.str("uuid")) : null;
        boolean first = user == null || !user.recharged;
        List<Object> list = new ArrayList<>();
        for (JsonObject item : server.seed.rechargeItems()) {
            if (!SeedData.b(item, "rechargeItemIsFirst") || first) {
                list.add(item);
            }
        }
        return StubReply.ok(list.isEmpty() ? "暂无充值选项" : "获取成功", list);
    }

    // ---- shared ----

    StubState.User require(String uuid) {
        StubState.User user = uuid == null ? null : state.users.get(uuid.trim());
        if (user == null) {
            throw new ApiError("用户不存在,请重新登录");
        }
        return user;
    }

    Map<String, Object> userInfo(StubState.User user) {
        return J.map(
                "uuid", user.uuid,
                "username", user.username,
                "password", user.pwdMd5,
                "nickname", user.nickname,
                "headImg", user.headImg,
                "deviceId", user.deviceId,
                "cid", user.cid,
                "regDate", StubServer.format("yyyy-MM-dd HH:mm:ss", user.regTime),
                "integral", user.integral,
                "balance", user.balance(),
                "prepaidBalance", user.prepaid,
                "givingBalance", user.giving,
                "usertype", user.usertype);
    }
}

/*
 * Part of the stand-in for the app's backend (www.api.example): the packages (猿卡) a service point
 * sells, from the seed data, and the packages users bought, with the uses left per service item.
 * A package of packagesType true is tied to one car plate and gives unlimited uses (serverType
 * "2"); the others give counted uses (serverType "1"). Seven seats cost 1.2 times the price.
 */
package com.solnenor.hylobatidae.stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class PackageRoutes {

    static final long DAY = 24L * 60 * 60 * 1000;

    private final StubServer server;
    private final StubState state;

    PackageRoutes(StubServer server) {
        this.server = server;
        this.state = server.state;
    }

    void register(Map<String, StubServer.Route> routes) {
        routes.put("/api/packages/getPackages", this::getPackages);
        routes.put("/api/packages/getDetailPackages", this::getDetailPackages);
        routes.put("/api/packages/getUserPackages", this::getUserPackages);
        routes.put("/api/packages/getUserDetailPackages", this::getUserDetailPackages);
    }

    /** Packages of a point; all packages when no point is named. */
    private StubReply getPackages(StubRequest request) {
        String serviceUuid = request.text("serviceAccountUuid").trim();
        List<Object> list = new ArrayList<>();
        for (JsonObject pkg : server.seed.packages()) {
            if (serviceUuid.isEmpty() || SeedData.s(pkg, "serviceUuid").equals(serviceUuid)) {
                list.add(packageJson(pkg));
            }
        }
        return StubReply.ok(list.isEmpty() ? "暂无猿卡" : "获取成功", list);
    }

    private StubReply getDetailPackages(StubRequest request) {
        JsonObject pkg = require(request.requiredInt("packagesId"));
        List<Object> servers = new ArrayList<>();
        for (JsonObject entry : SeedData.objects(pkg.getAsJsonArray("servers"))) {
            String count = "2".equals(SeedData.s(entry, "serverType")) ? "无限" : String.valueOf(SeedData.i(entry, "count"));
            servers.add(serverItemJson(entry, count, count, ""));
        }
        return StubReply.ok("获取成功", J.put(packageFields(pkg),
                "packagesPrice", SeedData.d(pkg, "packagesPrice"),
                "validityText", SeedData.i(pkg, "validityDays"),
                "packagesAttention", SeedData.s(pkg, "packagesAttention"),
                "packagesServer", servers));
    }

    /** The user's packages, only those of the point when serviceAccountUuid is non-empty. */
    private StubReply getUserPackages(StubRequest request) {
        StubState.User user = server.users.require(request.str("uuid"));
        String serviceUuid = request.text("serviceAccountUuid").trim();
        List<Object> list = new ArrayList<>();
        for (StubState.UserPackage bought : state.userPackages.values()) {
            JsonObject pkg = server.seed.pkg(bought.packagesId);
            if (bought.userUuid.equals(user.uuid)
                    && (serviceUuid.isEmpty() || SeedData.s(pkg, "serviceUuid").equals(serviceUuid))) {
                list.add(userPackageJson(bought));
            }
        }
        return StubReply.ok(list.isEmpty() ? "您还没有购买猿卡" : "获取成功", list);
    }

    private StubReply getUserDetailPackages(StubRequest request) {
        StubState.User user = server.users.require(request.str("uuid"));
        StubState.UserPackage bought = requireOwn(user, request.required("userPackagesId"));
        JsonObject pkg = server.seed.pkg(bought.packagesId);
        List<Object> servers = new ArrayList<>();
        for (JsonObject entry : SeedData.objects(pkg.getAsJsonArray("servers"))) {
            boolean unlimited = "2".equals(SeedData.s(entry, "serverType"));
            Integer left = bought.surplus.get(SeedData.i(entry, "serverId"));
            String count = unlimited || left == null || left < 0 ? "无限" : String.valueOf(left);
            String total = unlimited ? "无限" : String.valueOf(SeedData.i(entry, "count"));
            servers.add(serverItemJson(entry, total, count, bought.plate));
        }
        return StubReply.ok("获取成功", J.put(packageFields(pkg),
                "userPackagesId", bought.id,
                "packagesAttention", SeedData.s(pkg, "packagesAttention"),
                "packagesPrice", bought.price,
                "validityText", SeedData.i(pkg, "validityDays"),
                "packagesServer", servers));
    }

    // ---- buying and using ----

    /** How many of a package are left; -1 when it has no limit. */
    int left(JsonObject pkg) {
        int limit = SeedData.i(pkg, "limitNumber");
        if (limit < 0) {
            return -1;
        }
        Integer sold = state.packagesSold.get(SeedData.i(pkg, "packagesId"));
        return Math.max(0, limit - (sold == null ? 0 : sold));
    }

    /** The price for a car: seven seats pay 1.2 times, one decimal. */
    static double priceFor(JsonObject pkg, int seats) {
        double price = SeedData.d(pkg, "packagesPrice");
        if (seats == 7) {
            price = Math.round(price * 1.2 * 10) / 10.0;
        }
        return J.money(price);
    }

    /** Checks that the package can be bought for this plate; returns the plate to keep. */
    String checkBuyable(JsonObject pkg, String plate) {
        if (left(pkg) == 0) {
            throw new ApiError("该猿卡已售罄");
        }
        String kept = plate == null ? "" : plate.trim().toUpperCase(Locale.ROOT);
        if (SeedData.b(pkg, "packagesType") && kept.isEmpty()) {
            throw new ApiError("请输入车牌号");
        }
        return kept;
    }

    /** A bought package in state 1; price 0 means the seed price for the seat count. */
    StubState.UserPackage grant(StubState.User user, JsonObject pkg, String plate, int seats, double price) {
        String kept = checkBuyable(pkg, plate);
        long now = server.now();
        StubState.UserPackage bought = new StubState.UserPackage();
        bought.id = StubServer.format("yyyyMMdd", now) + String.format(Locale.ROOT, "%05d", state.next("userPackage"));
        bought.userUuid = user.uuid;
        bought.packagesId = SeedData.i(pkg, "packagesId");
        bought.payTime = now;
        bought.expireTime = now + SeedData.i(pkg, "validityDays") * DAY;
        bought.plate = kept;
        bought.seats = seats == 7 ? 7 : 5;
        bought.price = price > 0 ? J.money(price) : priceFor(pkg, bought.seats);
        for (JsonObject entry : SeedData.objects(pkg.getAsJsonArray("servers"))) {
            boolean unlimited = "2".equals(SeedData.s(entry, "serverType"));
            bought.surplus.put(SeedData.i(entry, "serverId"), unlimited ? -1 : SeedData.i(entry, "count"));
        }
        state.userPackages.put(bought.id, bought);
        Integer sold = state.packagesSold.get(bought.packagesId);
        state.packagesSold.put(bought.packagesId, (sold == null ? 0 : sold) + 1);
        return bought;
    }

    /** 1 usable, 2 expired, 3 used up. */
    int stateOf(StubState.UserPackage bought) {
        if (server.now() >= bought.expireTime) {
            return 2;
        }
        for (Integer left : bought.surplus.values()) {
            if (left < 0 || left > 0) {
                return 1;
            }
        }
        return 3;
    }

    static String stateText(int packageState) {
        switch (packageState) {
            case 0:
                return "未支付";
            case 1:
                return "可使用";
            case 2:
                return "已过期";
            default:
                return "已用完";
        }
    }

    JsonObject require(int packagesId) {
        JsonObject pkg = server.seed.pkg(packagesId);
        if (pkg == null) {
            throw new ApiError("该猿卡不存在");
        }
        return pkg;
    }

    StubState.UserPackage requireOwn(StubState.User user, String userPackagesId) {
        StubState.UserPackage bought = state.userPackages.get(userPackagesId == null ? "" : userPackagesId.trim());
        if (bought == null || !bought.userUuid.equals(user.uuid)) {
            throw new ApiError("该猿卡不存在");
        }
        return bought;
    }

    // ---- JSON ----

    /** The fields every package answer has: the package's id, name and remark and its point. */
    private Map<String, Object> packageFields(JsonObject pkg) {
        JsonObject point = server.points.requirePoint(SeedData.s(pkg, "serviceUuid"));
        return J.map(
                "packagesId", SeedData.i(pkg, "packagesId"),
                "packagesName", SeedData.s(pkg, "packagesName"),
                "packagesRemark", SeedData.s(pkg, "packagesRemark"),
                "serviceAccountId", SeedData.i(point, "accountId"),
                "serviceAccountNickname", SeedData.s(point, "name"));
    }

    private Map<String, Object> packageJson(JsonObject pkg) {
        int left = left(pkg);
        boolean buyable = left != 0;
        return J.put(packageFields(pkg),
                "packagesPrice", SeedData.d(pkg, "packagesPrice"),
                "validityText", String.valueOf(SeedData.i(pkg, "validityDays")),
                "payState", buyable,
                "payStateText", buyable ? "立即购买" : "已售罄",
                "limitNumber", Math.max(left, 0),
                "limitNumberState", left < 0 ? 1 : 2,
                "packagesType", SeedData.b(pkg, "packagesType"));
    }

    private Map<String, Object> serverItemJson(JsonObject entry, String packageCount, String userCount, String plate) {
        JsonObject item = server.seed.item(SeedData.i(entry, "serverId"));
        return J.map(
                "serverId", SeedData.i(entry, "serverId"),
                "serverName", SeedData.s(item, "serverName"),
                "serverDesc", SeedData.s(item, "serverDesc"),
                "serverImageUrl", SeedData.s(item, "serverImageUrl"),
                "serverOriginalPrice", SeedData.d(item, "serverOriginalPrice"),
                "serverType", SeedData.s(entry, "serverType"),
                "packagesServerSurplus", packageCount,
                "userPackagesServerSurplus", userCount,
                "serverCarlicence", plate);
    }

    private Map<String, Object> userPackageJson(StubState.UserPackage bought) {
        JsonObject pkg = server.seed.pkg(bought.packagesId);
        int packageState = stateOf(bought);
        long leftMillis = Math.max(0, bought.expireTime - server.now());
        return J.put(packageFields(pkg),
                "userPackagesId", bought.id,
                "packagesState", packageState,
                "packagesStateText", stateText(packageState),
                "packagesPrice", bought.price,
                "validityText", String.valueOf(SeedData.i(pkg, "validityDays")),
                "packagesExpiredTime", bought.expireTime,
                "packagesExpiredTimeText", StubServer.format("yyyy-MM-dd", bought.expireTime),
                "packagesPayTime", bought.payTime,
                "packagesPayTimeText", StubServer.format("yyyy-MM-dd HH:mm", bought.payTime),
                "surplusDate", (int) ((leftMillis + DAY - 1) / DAY),
                "packagesType", SeedData.b(pkg, "packagesType"));
    }
}

/*
 * Part of the stand-in for the app's backend (www.api.example): paying. Balance payments finish at
 * once. WeChat Pay and Alipay answer a pending payment numbered by cbyOrderNum (goodsType 1 a
 * service order, 2 a recharge, 4 a package); it completes when the payment service's notice
 * arrives, which here is StubServer.setPaymentsCompleteAtOnce. Packages pay an order by taking
 * one use.
 */
package com.solnenor.hylobatidae.stubserver;

import com.google.gson.JsonObject;

import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

final class PayRoutes {

    private final StubServer server;
    private final StubState state;
    /** See {@link StubServer#setPaymentsCompleteAtOnce}. */
    boolean completeAtOnce;

    PayRoutes(StubServer server) {
        this.server = server;
        this.state = server.state;
    }

    void register(Map<String, StubServer.Route> routes) {
        routes.put("/api/order/pay", this::payOrder);
        routes.put("/api/pay/weixin", this::weixin);
        routes.put("/api/alipay/alipay", this::alipay);
        routes.put("/api/order/payPackages", this::payWithPackage);
    }

    // ---- service orders ----

    private StubReply payOrder(StubRequest request) {
        StubState.Order order = server.orders.requireOwn(request);
        StubState.User user = server.users.require(order.userUuid);
        if (request.requiredInt("payType") != 1) {
            throw new ApiError("暂不支持该支付方式");
        }
        requireUnpaid(order);
        double total = J.money(order.sumPrice + order.additionalPrice);
        if (user.balance() < total) {
            throw new ApiError("余额不足,请先充值");
        }
        double fromPrepaid = Math.min(user.prepaid, total);
        double fromGiving = J.money(total - fromPrepaid);
        user.prepaid = J.money(user.prepaid - fromPrepaid);
        user.giving = J.money(user.giving - fromGiving);
        order.paidFromPrepaid = fromPrepaid;
        order.paidFromGiving = fromGiving;
        markPaid(order, 1);
        return StubReply.ok("支付成功", user.balance());
    }

    private void requireUnpaid(StubState.Order order) {
        if (order.state == 11) {
            throw new ApiError("订单已过期");
        }
        if (order.state == 3) {
            throw new ApiError("订单已取消");
        }
        if (order.state != 1) {
            throw new ApiError("该订单已支付");
        }
    }

    private void markPaid(StubState.Order order, int payType) {
        order.payType = payType;
        order.payTime = server.now();
        server.orders.setState(order, 2);
    }

    /** Pays an unpaid order with one use of a bought package. */
    private StubReply payWithPackage(StubRequest request) {
        StubState.Order order = server.orders.requireOwn(request);
        StubState.User user = server.users.require(order.userUuid);
        requireUnpaid(order);
        StubState.UserPackage bought = server.packages.requireOwn(user, request.required("userPackagesId"));
        int packageState = server.packages.stateOf(bought);
        if (packageState == 2) {
            throw new ApiError("该猿卡已过期");
        }
        if (packageState == 3) {
            throw new ApiError("该猿卡已用完");
        }
        JsonObject pkg = server.seed.pkg(bought.packagesId);
        if (!SeedData.s(pkg, "serviceUuid").equals(order.serviceUuid)) {
            throw new ApiError("该猿卡不能在此网点使用");
        }
        int serverId = request.requiredInt("serverId");
        if (serverId != order.itemId) {
            throw new ApiError("服务项目与订单不符");
        }
        Integer left = bought.surplus.get(serverId);
        if (left == null) {
            throw new ApiError("该猿卡不包含此服务");
        }
        if (left == 0) {
            throw new ApiError("该服务次数已用完");
        }
        if (!bought.plate.isEmpty() && !bought.plate.equalsIgnoreCase(order.carLicence)) {
            throw new ApiError("该猿卡仅限车牌" + bought.plate + "使用");
        }
        if (left > 0) {
            bought.surplus.put(serverId, left - 1);
        }
        order.userPackageId = bought.id;
        markPaid(order, 5);
        return StubReply.ok("支付成功", "");
    }

    /** A refunded order gives back what it took from the balance or the package. */
    void refund(StubState.Order order) {
        if (order.payType == 1) {
            StubState.User user = state.users.get(order.userUuid);
            if (user != null) {
                user.prepaid = J.money(user.prepaid + order.paidFromPrepaid);
                user.giving = J.money(user.giving + order.paidFromGiving);
            }
            order.paidFromPrepaid = 0;
            order.paidFromGiving = 0;
        } else if (order.payType == 5 && order.userPackageId != null) {
            StubState.UserPackage bought = state.userPackages.get(order.userPackageId);
            Integer left = bought == null ? null : bought.surplus.get(order.itemId);
            if (left != null && left >= 0) {
                bought.surplus.put(order.itemId, left + 1);
            }
        }
    }

    // ---- WeChat Pay / Alipay ----

    /** sumPrice is in fen here and must be the payment's amount. */
    private StubReply weixin(StubRequest request) {
        StubState.Payment payment = newPayment(request, "weixin");
        Map<String, Object> prepay = new TreeMap<>();
        // The appid and partnerid are fixed values in this stub, whereas WeChat Pay's client
        // parameters carry the merchant's own registered app and merchant numbers.
        prepay.put("appid", "wxstub0000000000");
        prepay.put("partnerid", "1900000109");
        // The prepayid is built here from the local payment number, whereas in WeChat Pay it is
        // issued by WeChat's unified-order call.
        prepay.put("prepayid", "wx" + payment.cbyOrderNum);
        prepay.put("package", "Sign=WXPay");
        prepay.put("noncestr", StubServer.md5(payment.cbyOrderNum + state.random.nextLong()));
        prepay.put("timestamp", String.valueOf(payment.createTime / 1000));
        prepay.put("sign", sign(prepay));
        return StubReply.ok("获取支付信息成功", prepay);
    }

    /** sumPrice is in yuan here. */
    private StubReply alipay(StubRequest request) {
        StubState.Payment payment = newPayment(request, "alipay");
        String body = request.text("productBody");
        // The partner and seller_id are fixed values in this stub, where Alipay's order string
        // carries the merchant's own partner number and seller account.
        String orderInfo = "partner=\"2088000000000000\"&seller_id=\"pay@api.example\"&out_trade_no=\""
                + payment.cbyOrderNum + "\"&subject=\"" + body + "\"&body=\"" + body + "\"&total_fee=\""
                + String.format(Locale.ROOT, "%.2f", payment.amount)
                + "\"&service=\"mobile.securitypay.pay\"&payment_type=\"1\"&_input_charset=\"utf-8\"";
        String sign = StubServer.md5(orderInfo + "&key=stub");
        return StubReply.ok("获取支付信息成功", J.map(
                "payInfo", orderInfo + "&sign=\"" + sign + "\"&sign_type=\"MD5\""));
    }

    private StubState.Payment newPayment(StubRequest request, String channel) {
        StubState.User user = server.users.require(request.str("uuid"));
        StubState.Payment payment = new StubState.Payment();
        payment.channel = channel;
        payment.userUuid = user.uuid;
        payment.goodsType = request.requiredInt("goodsType");
        if (payment.goodsType == 1) {
            StubState.Order order = server.orders.require(request.required("serverOrderNum"));
            if (!order.userUuid.equals(user.uuid)) {
                throw new ApiError("该订单不存在");
            }
            server.orders.expireUnpaid();
            requireUnpaid(order);
            payment.orderNum = order.orderNum;
            payment.amount = J.money(order.sumPrice + order.additionalPrice);
        } else if (payment.goodsType == 2) {
            JsonObject item = server.seed.rechargeItem(request.requiredInt("rechargeItemId"));
            if (item == null) {
                throw new ApiError("该充值选项不存在");
            }
            if (SeedData.b(item, "rechargeItemIsFirst") && user.recharged) {
                throw new ApiError("该充值选项仅限首次充值");
            }
            payment.rechargeItemId = SeedData.i(item, "rechargeItemId");
            payment.amount = SeedData.d(item, "rechargeItemPrice");
        } else if (payment.goodsType == 4) {
            JsonObject pkg = server.packages.require(request.requiredInt("packagesId"));
            payment.packagesId = SeedData.i(pkg, "packagesId");
            payment.seats = request.optInt("carSeatingCount", 5) == 7 ? 7 : 5;
            payment.plate = server.packages.checkBuyable(pkg, request.text("serverCarlience"));
            payment.amount = PackageRoutes.priceFor(pkg, payment.seats);
        } else {
            throw new ApiError("商品类型不正确");
        }
        if ("weixin".equals(channel) && request.requiredInt("sumPrice") != Math.round(payment.amount * 100)) {
            throw new ApiError("支付金额与订单不符");
        }
        payment.createTime = server.now();
        payment.cbyOrderNum = "P" + StubServer.format("yyyyMMddHHmmss", payment.createTime)
                + String.format(Locale.ROOT, "%04d", state.next("payment"));
        state.payments.put(payment.cbyOrderNum, payment);
        if (completeAtOnce) {
            complete(payment);
        }
        return payment;
    }

    /**
     * Follows WeChat Pay's MD5 signing form. The keys are taken in sorted order as key=value pairs
     * joined with &, then key=... is appended, and the MD5 is upper-cased. This stub uses the
     * fixed key "stub" instead of a merchant's API key, so the sign matches only what this stub
     * computes.
     */
    private static String sign(Map<String, Object> sorted) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, Object> entry : sorted.entrySet()) {
            text.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
        }
        return StubServer.md5(text.append("key=stub").toString()).toUpperCase(Locale.ROOT);
    }

    // ---- completing a pending payment ----

    /** Applies a payment: the order is paid (state 2), the recharge credited or the package given. */
    private void complete(StubState.Payment payment) {
        StubState.User user = server.users.require(payment.userUuid);
        if (payment.goodsType == 1) {
            markPaid(server.orders.require(payment.orderNum), "alipay".equals(payment.channel) ? 3 : 2);
        } else if (payment.goodsType == 2) {
            JsonObject item = server.seed.rechargeItem(payment.rechargeItemId);
            user.prepaid = J.money(user.prepaid + SeedData.d(item, "rechargeItemPrice"));
            user.giving = J.money(user.giving + SeedData.d(item, "rechargeItemGivingPrice"));
            user.recharged = true;
        } else {
            JsonObject pkg = server.packages.require(payment.packagesId);
            server.packages.grant(user, pkg, payment.plate, payment.seats, payment.amount);
        }
    }
}

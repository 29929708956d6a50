/*
 * Part of the stand-in for the app's backend (www.api.example): service items from the seed data,
 * the time slots of a service point (four days, counted from the orders placed), orders and their
 * states, and judgements.
 *
 * Order states as the app reads them: 1 等待支付, 2 已支付, 3 订单已取消, 4 已申请退款, 5 已退款,
 * 6 待服务, 7 进行中, 8 已完成, 9 待评价, 10 已评价, 11 已过期, 12 已接单, 13 开始服务,
 * 14 已验收, 15 完成服务. The user's calls move 1→2 (pay), 1→3 (cancel), 2/12–15→9 (confirm),
 * 2/6/12/13→4 (refund), 9→10 (judge); an unpaid order whose slot has begun becomes 11; the
 * technician's side (12–15, 5 after a refund) is driven by StubServer.setOrderState.
 */
package com.solnenor.hylobatidae.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class OrderRoutes {

    static final int DAYS = 4;

    /** One bookable period of a service point. */
    static final class Slot {
        long start;
        long end;
        int startHour;
        int endHour;
        int maxCount;
        int currentCount;
        boolean exceed;
    }

    private static final String[] STATE_TEXT = {"", "等待支付", "已支付", "订单已取消", "已申请退款", "已退款",
            "待服务", "进行中", "已完成", "待评价", "已评价", "已过期", "已接单", "开始服务", "已验收", "完成服务"};

    private final StubServer server;
    private final StubState state;

    OrderRoutes(StubServer server) {
        this.server = server;
        this.state = server.state;
    }

    void register(Map<String, StubServer.Route> routes) {
        routes.put("/api/business/serveritem-getItemAndTypeList", this::getItemAndTypeList);
        routes.put("/api/business/serveritem-getItemList", this::getItemList);
        routes.put("/api/business/serveritem-getItemDetail", this::getItemDetail);
        routes.put("/api/business/getServerTimeList", this::getServerTimeList);
        routes.put("/api/order/addOrder", this::addOrder);
        routes.put("/api/order/getOrderList", this::getOrderList);
        routes.put("/api/order/findByOrderNum", this::findByOrderNum);
        routes.put("/api/order/cancelOrder", this::cancelOrder);
        routes.put("/api/order/confirmOrder", this::confirmOrder);
        routes.put("/api/order/applyDrawback", this::applyDrawback);
        routes.put("/api/order/deleteOrder", this::deleteOrder);
        routes.put("/api/judge/addJudge", this::addJudge);
        routes.put("/api/judge/getJudgeDetail", this::getJudgeDetail);
    }

    // ---- items ----

    /** The categories and items the point named by accountUuid offers; "" or an unknown point gets the whole catalogue. */
    private StubReply getItemAndTypeList(StubRequest request) {
        JsonObject point = server.seed.point(request.text("accountUuid"));
        List<Object> list = new ArrayList<>();
        for (JsonObject category : server.seed.categories()) {
            List<Object> items = new ArrayList<>();
            for (JsonObject item : SeedData.objects(category.getAsJsonArray("items"))) {
                if (offers(point, SeedData.i(item, "serverId"))) {
                    items.add(itemJson(item));
                }
            }
            if (!items.isEmpty()) {
                list.add(J.map("serviceTypeName", SeedData.s(category, "serviceTypeName"), "serveritem", items));
            }
        }
        return StubReply.ok("获取成功", list);
    }

    private StubReply getItemList(StubRequest request) {
        JsonObject point = server.seed.point(request.text("accountUuid"));
        List<Object> list = new ArrayList<>();
        for (JsonObject category : server.seed.categories()) {
            for (JsonObject item : SeedData.objects(category.getAsJsonArray("items"))) {
                if (offers(point, SeedData.i(item, "serverId"))) {
                    list.add(itemJson(item));
                }
            }
        }
        return StubReply.ok(list.isEmpty() ? "暂无数据" : "获取成功", list);
    }

    /** A point offers the items its seed entry lists under "serverIds", or every item when it lists none. */
    private static boolean offers(JsonObject point, int serverId) {
        if (point == null || !point.has("serverIds")) {
            return true;
        }
        for (com.google.gson.JsonElement id : point.getAsJsonArray("serverIds")) {
            if (id.getAsInt() == serverId) {
                return true;
            }
        }
        return false;
    }

    private StubReply getItemDetail(StubRequest request) {
        int serverId = request.requiredInt("serverId");
        JsonObject item = server.seed.item(serverId);
        JsonObject parent = server.seed.optionParent(serverId);
        if (parent != null) {
            item = parent;
        }
        if (item == null || !item.has("detail")) {
            throw new ApiError("该服务项目不存在");
        }
        return StubReply.ok("获取成功", item.getAsJsonObject("detail"));
    }

    private Map<String, Object> itemJson(JsonObject item) {
        List<Object> options = new ArrayList<>();
        if (item.has("options")) {
            for (JsonObject option : SeedData.objects(item.getAsJsonArray("options"))) {
                options.add(J.map(
                        "serverId", SeedData.i(option, "serverId"),
                        "serverTypeId", 3,
                        "serverParentId", SeedData.i(item, "serverId"),
                        "serverName", SeedData.s(option, "serverName"),
                        "serverDesc", SeedData.s(option, "serverDesc"),
                        "serverContent", SeedData.s(option, "serverDesc"),
                        "serverRemark", "",
                        "serverImageUrl", SeedData.s(item, "serverImageUrl"),
                        "serverOriginalPrice", SeedData.d(option, "serverOriginalPrice"),
                        "serverCurrentPrice", SeedData.d(option, "serverCurrentPrice"),
                        "serverItemOptions", new ArrayList<Object>()));
            }
        }
        return J.map(
                "serverId", SeedData.i(item, "serverId"),
                "serverTypeId", 2,
                "serverParentId", 0,
                "serverName", SeedData.s(item, "serverName"),
                "serverDesc", SeedData.s(item, "serverDesc"),
                "serverContent", SeedData.s(item, "serverContent"),
                "serverRemark", SeedData.s(item, "serverRemark"),
                "serverImageUrl", SeedData.s(item, "serverImageUrl"),
                "serverOriginalPrice", SeedData.d(item, "serverOriginalPrice"),
                "serverCurrentPrice", SeedData.d(item, "serverCurrentPrice"),
                "serverItemOptions", options);
    }

    // ---- time slots ----

    private StubReply getServerTimeList(StubRequest request) {
        JsonObject point = server.points.requirePoint(request.required("serviceUuid"));
        expireUnpaid();
        List<Object> days = new ArrayList<>();
        Calendar day = startOfToday();
        for (int d = 0; d < DAYS; d++) {
            List<Object> infos = new ArrayList<>();
            for (Slot slot : slotsOfDay(point, day)) {
                infos.add(J.map(
                        "startHour", slot.startHour,
                        "endHour", slot.endHour,
                        "startTime", slot.start,
                        "endTime", slot.end,
                        "maxCount", slot.maxCount,
                        "currentCount", slot.currentCount,
                        "exceed", slot.exceed));
            }
            days.add(J.map(
                    "month", day.get(Calendar.MONTH) + 1,
                    "day", day.get(Calendar.DAY_OF_MONTH),
                    "specificInfos", infos));
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        return StubReply.ok("获取成功", days);
    }

    private Calendar startOfToday() {
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(server.now());
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return day;
    }

    private List<Slot> slotsOfDay(JsonObject point, Calendar day) {
        List<Slot> slots = new ArrayList<>();
        JsonObject config = point.getAsJsonObject("slots");
        int maxCount = SeedData.i(config, "maxCount");
        String serviceUuid = SeedData.s(point, "serviceUuid");
        for (com.google.gson.JsonElement e : config.getAsJsonArray("hours")) {
            JsonArray hours = e.getAsJsonArray();
            Slot slot = new Slot();
            slot.startHour = hours.get(0).getAsInt();
            slot.endHour = hours.get(1).getAsInt();
            Calendar at = (Calendar) day.clone();
            at.set(Calendar.HOUR_OF_DAY, slot.startHour);
            slot.start = at.getTimeInMillis();
            at.set(Calendar.HOUR_OF_DAY, slot.endHour);
            slot.end = at.getTimeInMillis();
            slot.maxCount = maxCount;
            slot.currentCount = booked(serviceUuid, slot.start);
            slot.exceed = server.now() >= slot.start;
            slots.add(slot);
        }
        return slots;
    }

    /** Slots of the coming days, in time order. */
    private List<Slot> slots(JsonObject point) {
        List<Slot> all = new ArrayList<>();
        Calendar day = startOfToday();
        for (int d = 0; d < DAYS; d++) {
            all.addAll(slotsOfDay(point, day));
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        return all;
    }

    /** Orders holding a slot: all but cancelled, refunding, refunded and expired ones. */
    private int booked(String serviceUuid, long start) {
        int count = 0;
        for (StubState.Order order : state.orders.values()) {
            if (order.serviceUuid.equals(serviceUuid) && order.slotStart == start && holdsSlot(order.state)) {
                count++;
            }
        }
        return count;
    }

    private static boolean holdsSlot(int orderState) {
        return orderState != 3 && orderState != 4 && orderState != 5 && orderState != 11;
    }

    // ---- orders ----

    private StubReply addOrder(StubRequest request) {
        StubState.User user = server.users.require(request.str("userUuid"));
        int serverItemId = request.requiredInt("serverItemId");
        StubState.Address address = state.addresses.get(request.optInt("userAddressId", 0));
        if (address == null || !address.userUuid.equals(user.uuid)) {
            throw new ApiError("请选择服务地址");
        }
        StubState.Car car = server.cars.require(user, request.optInt("userCarId", 0));
        long start = request.requiredLong("serverStartTime");
        StubState.Order order = place(user, serverItemId, address, car, start, request.text("remark"));
        return StubReply.ok("下单成功", order.orderNum);
    }

    StubState.Order placeInFirstFreeSlot(StubState.User user, int serverItemId, int addressId, int carId) {
        StubState.Address address = server.points.requireAddress(user, addressId);
        StubState.Car car = server.cars.require(user, carId);
        expireUnpaid();
        for (Slot slot : slots(server.points.requirePoint(address.serviceUuid))) {
            if (!slot.exceed && slot.currentCount < slot.maxCount) {
                return place(user, serverItemId, address, car, slot.start, "");
            }
        }
        throw new ApiError("近期时段已约满");
    }

    private StubState.Order place(StubState.User user, int serverItemId, StubState.Address address,
                                  StubState.Car car, long start, String remark) {
        JsonObject chosen = server.seed.item(serverItemId);
        if (chosen == null) {
            throw new ApiError("该服务项目不存在");
        }
        JsonObject parent = server.seed.optionParent(serverItemId);
        JsonObject point = server.points.requirePoint(address.serviceUuid);
        if (!offers(point, parent != null ? SeedData.i(parent, "serverId") : serverItemId)) {
            throw new ApiError("该服务点暂不提供此项服务");
        }
        expireUnpaid();
        Slot slot = null;
        for (Slot candidate : slots(point)) {
            if (candidate.start == start) {
                slot = candidate;
            }
        }
        if (slot == null) {
            throw new ApiError("请选择服务时间");
        }
        if (slot.exceed) {
            throw new ApiError("该时段已过,请重新选择");
        }
        if (slot.currentCount >= slot.maxCount) {
            throw new ApiError("该时段已约满,请重新选择");
        }

        StubState.Order order = new StubState.Order();
        long now = server.now();
        order.orderNum = StubServer.format("yyyyMMddHHmm", now) + String.format(Locale.ROOT, "%04d", state.next("order"));
        order.userUuid = user.uuid;
        order.state = 1;
        order.stateTime = now;
        order.itemId = parent != null ? SeedData.i(parent, "serverId") : serverItemId;
        order.optionId = parent != null ? serverItemId : 0;
        order.sumPrice = J.money(SeedData.d(chosen, "serverCurrentPrice"));
        order.five = car.seats != 7;
        order.additionalPrice = order.five ? 0 : J.money(order.sumPrice * 0.2);
        order.placeTime = now;
        order.remark = remark == null ? "" : remark;
        order.slotStart = slot.start;
        order.slotEnd = slot.end;
        order.serviceUuid = address.serviceUuid;
        order.addressText = address.address;
        order.addressContact = address.contact;
        order.addressPhone = address.phone;
        order.addressRemark = address.remark;
        order.carLicence = car.licence;
        order.carInfo = server.cars.carText(car);
        order.carColor = car.color;
        state.orders.put(order.orderNum, order);
        return order;
    }

    private StubReply getOrderList(StubRequest request) {
        StubState.User user = server.users.require(request.str("userUuid"));
        List<Object> list = new ArrayList<>();
        for (StubState.Order order : ordersOf(user.uuid)) {
            list.add(J.map(
                    "orderInfo", orderInfo(order),
                    "serverName", SeedData.s(server.seed.item(order.itemId), "serverName"),
                    "serverId", order.itemId));
        }
        return StubReply.ok(list.isEmpty() ? "您还没有订单" : "获取成功", list);
    }

    List<StubState.Order> ordersOf(String userUuid) {
        expireUnpaid();
        List<StubState.Order> list = new ArrayList<>();
        for (StubState.Order order : state.orders.values()) {
            if (order.userUuid.equals(userUuid)) {
                list.add(order);
            }
        }
        Collections.sort(list, new Comparator<StubState.Order>() {
            @Override
            public int compare(StubState.Order a, StubState.Order b) {
                return Long.compare(b.placeTime, a.placeTime) != 0 ? Long.compare(b.placeTime, a.placeTime)
                        : b.orderNum.compareTo(a.orderNum);
            }
        });
        return list;
    }

    private StubReply findByOrderNum(StubRequest request) {
        StubState.Order order = requireOwn(request);
        List<Object> serverItems = new ArrayList<>();
        JsonObject item = server.seed.item(order.itemId);
        Map<String, Object> entry = J.map("item", J.map(
                "serverId", order.itemId,
                "serverName", SeedData.s(item, "serverName"),
                "serverCurrentPrice", SeedData.d(item, "serverCurrentPrice"),
                "serverTypeId", 2));
        if (order.optionId != 0) {
            JsonObject option = server.seed.item(order.optionId);
            entry.put("sonItem", J.map(
                    "serverId", order.optionId,
                    "serverName", SeedData.s(option, "serverName"),
                    "serverCurrentPrice", SeedData.d(option, "serverCurrentPrice"),
                    "serverTypeId", 3));
        }
        serverItems.add(entry);
        return StubReply.ok("获取成功", J.map(
                "orderinfo", orderInfo(order),
                "images", new ArrayList<Object>(),
                "serverItems", serverItems));
    }

    private StubReply cancelOrder(StubRequest request) {
        StubState.Order order = requireOwn(request);
        if (order.state != 1) {
            throw new ApiError("当前订单状态不能取消");
        }
        setState(order, 3);
        return StubReply.ok("订单已取消", "");
    }

    private StubReply confirmOrder(StubRequest request) {
        StubState.Order order = requireOwn(request);
        int s = order.state;
        if (s != 2 && s != 6 && s != 7 && s != 8 && (s < 12 || s > 15)) {
            throw new ApiError("当前订单状态不能确认服务");
        }
        setState(order, 9);
        return StubReply.ok("确认成功", "");
    }

    /** Only the order number is sent. */
    private StubReply applyDrawback(StubRequest request) {
        StubState.Order order = require(request.required("orderNum"));
        expireUnpaid();
        int s = order.state;
        if (s != 2 && s != 6 && s != 12 && s != 13) {
            throw new ApiError("当前订单状态不能申请退款");
        }
        setState(order, 4);
        return StubReply.ok("退款申请已提交", "");
    }

    private StubReply deleteOrder(StubRequest request) {
        StubState.Order order = requireOwn(request);
        if (order.state != 3 && order.state != 11) {
            throw new ApiError("当前订单不能删除");
        }
        state.orders.remove(order.orderNum);
        return StubReply.ok("删除成功", "");
    }

    // ---- judgements ----

    private StubReply addJudge(StubRequest request) {
        StubState.Order order = requireOwn(request);
        if (state.judges.containsKey(order.orderNum) || order.state == 10) {
            throw new ApiError("该订单已评价");
        }
        if (order.state != 9) {
            throw new ApiError("服务完成后才能评价");
        }
        int level = request.requiredInt("judgeLevel");
        if (level < 1 || level > 5) {
            throw new ApiError("请选择评分");
        }
        StubState.Judge judge = new StubState.Judge();
        judge.orderNum = order.orderNum;
        judge.userUuid = order.userUuid;
        judge.serviceUuid = order.serviceUuid;
        judge.level = level;
        judge.attitudeLevel = request.optInt("judgeAttitudeLevel", 0);
        judge.punctualLevel = request.optInt("judgePunctualLevel", 0);
        judge.content = request.text("judgeContent");
        for (String tag : request.text("judgeTag").split("[,，]")) {
            if (!tag.trim().isEmpty()) {
                judge.tags.add(tag.trim());
            }
        }
        judge.time = server.now();
        state.judges.put(judge.orderNum, judge);
        setState(order, 10);
        return StubReply.ok("评价成功", "");
    }

    private StubReply getJudgeDetail(StubRequest request) {
        StubState.Order order = requireOwn(request);
        StubState.Judge judge = state.judges.get(order.orderNum);
        if (judge == null) {
            throw new ApiError("该订单还没有评价");
        }
        JsonObject point = server.points.requirePoint(judge.serviceUuid);
        return StubReply.ok("获取成功", J.map(
                "serviceUuid", judge.serviceUuid,
                "serviceName", SeedData.s(point, "name"),
                "serviceCount", server.points.servedCount(point),
                "judgeLevel", judge.level,
                "judgeAttitudeLevel", judge.attitudeLevel,
                "judgePunctualLevel", judge.punctualLevel,
                "judgeContent", judge.content,
                "judgeTag", judge.tags,
                "judgeTime", StubServer.format("yyyy-MM-dd HH:mm", judge.time)));
    }

    // ---- shared ----

    StubState.Order require(String orderNum) {
        StubState.Order order = orderNum == null ? null : state.orders.get(orderNum.trim());
        if (order == null) {
            throw new ApiError("该订单不存在");
        }
        return order;
    }

    /** The order named by "orderNum" that belongs to the user named by "userUuid". */
    StubState.Order requireOwn(StubRequest request) {
        StubState.User user = server.users.require(request.str("userUuid"));
        StubState.Order order = require(request.required("orderNum"));
        if (!order.userUuid.equals(user.uuid)) {
            throw new ApiError("该订单不存在");
        }
        expireUnpaid();
        return order;
    }

    /** Unpaid orders whose slot has begun expire (state 11) and free their slot. */
    void expireUnpaid() {
        long now = server.now();
        for (StubState.Order order : state.orders.values()) {
            if (order.state == 1 && now >= order.slotStart) {
                setState(order, 11);
            }
        }
    }

    void setState(StubState.Order order, int newState) {
        order.state = newState;
        order.stateTime = server.now();
    }

    /**
     * Any state, as the technician's side sets it: 14 and 15 add the before/after photos, and 5
     * (refunded) gives a balance payment back to the balance and a package use back to the package.
     */
    void forceState(StubState.Order order, int newState) {
        if (newState < 1 || newState >= STATE_TEXT.length) {
            throw new ApiError("订单状态不正确");
        }
        if (newState == 5 && order.state != 5) {
            server.pay.refund(order);
        }
        if (newState >= 14 && order.startImg.isEmpty()) {
            order.startImg = "order/" + order.orderNum + "_start_1.jpg,order/" + order.orderNum + "_start_2.jpg";
        }
        if (newState >= 15 && order.endImg.isEmpty()) {
            order.endImg = "order/" + order.orderNum + "_end_1.jpg,order/" + order.orderNum + "_end_2.jpg";
        }
        setState(order, newState);
    }

    static String payTypeText(int payType) {
        switch (payType) {
            case 1:
                return "余额";
            case 2:
                return "微信";
            case 3:
                return "支付宝";
            case 5:
                return "套餐";
            default:
                return "未支付";
        }
    }

    Map<String, Object> orderInfo(StubState.Order order) {
        JsonObject point = server.seed.point(order.serviceUuid);
        String start = StubServer.format("HH:mm", order.slotStart);
        String end = StubServer.format("HH:mm", order.slotEnd);
        return J.map(
                "orderNumber", order.orderNum,
                "orderState", order.state,
                "orderStateText", STATE_TEXT[order.state],
                "orderUserUuid", order.userUuid,
                "orderSumPrice", order.sumPrice,
                "orderAdditionalPrice", order.additionalPrice,
                "isFive", order.five,
                "orderPayType", payTypeText(order.payType),
                "orderPlaceTime", order.placeTime,
                "orderPayTime", order.payTime,
                "orderRemark", order.remark,
                "operateTime", StubServer.format("yyyy-MM-dd HH:mm", order.stateTime),
                "serverTimeStartTime", order.slotStart,
                "serverTimeEndTime", order.slotEnd,
                "serverTimeStart", start,
                "serverTimeEnd", end,
                "serverTimeText", StubServer.format("M月d日", order.slotStart) + " " + start + "-" + end,
                "userAddress", order.addressText,
                "userAddressContact", order.addressContact,
                "userAddressPhone", order.addressPhone,
                "userAddressRemark", order.addressRemark,
                "userCarLicence", order.carLicence,
                "carInfo", order.carInfo,
                "carColor", order.carColor,
                "serviceUuid", order.serviceUuid,
                "serviceAccountName", SeedData.s(point, "name"),
                "serviceAccountPhone", SeedData.s(point, "phone"),
                "startImg", order.startImg,
                "endImg", order.endImg);
    }
}

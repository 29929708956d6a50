/*
 * Part of the stand-in for the app's backend (www.api.example): opened cities and districts,
 * service points (with their service areas as polygons, details and technicians) from the seed
 * data, and the user's addresses, each tied to the service point that serves it.
 */
package com.solnenor.hylobatidae.stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class PointRoutes {

    /** The first district entry; the app reads a tap on it as "the whole city". */
    static final String WHOLE_CITY = "全部";

    private final StubServer server;
    private final StubState state;

    PointRoutes(StubServer server) {
        this.server = server;
        this.state = server.state;
    }

    void register(Map<String, StubServer.Route> routes) {
        routes.put("/api/business/service-getCityList", this::getCityList);
        routes.put("/api/business/service-getDistrictList", this::getDistrictList);
        routes.put("/api/business/service-getServiceAccountByCity", this::getAccountsByCity);
        routes.put("/api/business/service-getServiceAccountByDistrict", this::getAccountsByDistrict);
        routes.put("/api/address/getServerAddressList", this::getServerAddressList);
        routes.put("/api/address/getUserAddressList", this::getUserAddressList);
        routes.put("/api/address/addUserAddress", this::addUserAddress);
        routes.put("/api/address/updateUserAddress", this::updateUserAddress);
        routes.put("/api/address/deleteUserAddress", this::deleteUserAddress);
        routes.put("/api/business/technician-getTechnicianList", this::getPointDetail);
        routes.put("/api/business/technician-getTechnicianDetail", this::getTechnicianDetail);
    }

    // ---- cities and points ----

    private StubReply getCityList(StubRequest request) {
        List<Object> names = new ArrayList<>();
        for (JsonObject city : server.seed.cities()) {
            names.add(SeedData.s(city, "name"));
        }
        return StubReply.ok("获取成功", names);
    }

    private StubReply getDistrictList(StubRequest request) {
        JsonObject city = requireCity(request.required("city"));
        List<Object> names = new ArrayList<>();
        names.add(WHOLE_CITY);
        for (String district : districts(city)) {
            names.add(district);
        }
        return StubReply.ok("获取成功", names);
    }

    private StubReply getAccountsByCity(StubRequest request) {
        JsonObject city = server.seed.city(request.required("city"));
        if (city == null) {
            return StubReply.ok("该城市暂未开通服务", new ArrayList<Object>());
        }
        return groups(city, null);
    }

    private StubReply getAccountsByDistrict(StubRequest request) {
        JsonObject city = server.seed.city(request.required("city"));
        if (city == null) {
            return StubReply.ok("该城市暂未开通服务", new ArrayList<Object>());
        }
        String district = request.text("district").trim();
        return groups(city, district.isEmpty() || WHOLE_CITY.equals(district) ? null : district);
    }

    /** One group per district that has points; all districts when district is null. */
    private StubReply groups(JsonObject city, String district) {
        Map<String, List<Object>> byDistrict = new LinkedHashMap<>();
        for (String name : districts(city)) {
            if (district == null || name.equals(district)) {
                byDistrict.put(name, new ArrayList<>());
            }
        }
        for (JsonObject point : pointsOf(city)) {
            List<Object> accounts = byDistrict.get(SeedData.s(point, "district"));
            if (accounts != null) {
                accounts.add(J.map(
                        "serviceName", SeedData.s(point, "name"),
                        "serviceUuid", SeedData.s(point, "serviceUuid"),
                        "servicePhone", SeedData.s(point, "phone"),
                        "longitude", SeedData.d(point, "longitude"),
                        "latitude", SeedData.d(point, "latitude")));
            }
        }
        List<Object> list = new ArrayList<>();
        for (Map.Entry<String, List<Object>> entry : byDistrict.entrySet()) {
            if (!entry.getValue().isEmpty()) {
                list.add(J.map(
                        "serviceCity", SeedData.s(city, "name"),
                        "serviceDistrict", entry.getKey(),
                        "serviceAccounts", entry.getValue()));
            }
        }
        return StubReply.ok(list.isEmpty() ? "该区域暂无服务网点" : "获取成功", list);
    }

    /** Every point with its service area, for the map of the add-address screen. */
    private StubReply getServerAddressList(StubRequest request) {
        List<Object> list = new ArrayList<>();
        for (JsonObject point : server.seed.points()) {
            list.add(J.map(
                    "serviceUuid", SeedData.s(point, "serviceUuid"),
                    "addressAlias", SeedData.s(point, "name"),
                    "longitude", SeedData.d(point, "longitude"),
                    "latitude", SeedData.d(point, "latitude"),
                    "lngLat", point.getAsJsonArray("area")));
        }
        return StubReply.ok("获取成功", list);
    }

    private StubReply getPointDetail(StubRequest request) {
        JsonObject point = requirePoint(request.required("accountUuid"));
        List<Object> technicians = new ArrayList<>();
        for (JsonObject tech : SeedData.objects(point.getAsJsonArray("technicians"))) {
            technicians.add(J.map(
                    "serviceTechnicianId", SeedData.i(tech, "serviceTechnicianId"),
                    "serviceTechnicianName", SeedData.s(tech, "serviceTechnicianName"),
                    "serviceTechnicianHead", SeedData.s(tech, "serviceTechnicianHead"),
                    "serviceTechnicianDesc", SeedData.s(tech, "serviceTechnicianDesc")));
        }
        return StubReply.ok("获取成功", J.map(
                "accountName", SeedData.s(point, "name"),
                "accountAddress", SeedData.s(point, "address"),
                "accountRange", SeedData.s(point, "range"),
                "accountTime", SeedData.s(point, "time"),
                "accountPhone", SeedData.s(point, "phone"),
                "accountComplaint", SeedData.s(point, "complaintPhone"),
                "accountAverage", average(point),
                "accountImage", SeedData.s(point, "image"),
                "technicians", technicians));
    }

    private StubReply getTechnicianDetail(StubRequest request) {
        JsonObject tech = server.seed.technician(request.requiredInt("technicianId"));
        if (tech == null) {
            throw new ApiError("该技师不存在");
        }
        return StubReply.ok("获取成功", tech);
    }

    // ---- user addresses ----

    /** In order mode (serviceUuid given) addresses of other points come with uaState 2 (greyed). */
    private StubReply getUserAddressList(StubRequest request) {
        StubState.User user = server.users.require(request.str("uuid"));
        String serviceUuid = request.text("serviceUuid").trim();
        List<Object> list = new ArrayList<>();
        for (StubState.Address address : state.addresses.values()) {
            if (address.userUuid.equals(user.uuid)) {
                boolean other = !serviceUuid.isEmpty() && !serviceUuid.equals(address.serviceUuid);
                list.add(addressJson(address, other ? 2 : 1));
            }
        }
        return StubReply.ok(list.isEmpty() ? "您还没有添加地址" : "获取成功", list);
    }

    private StubReply addUserAddress(StubRequest request) {
        StubState.User user = server.users.require(request.str("uuid"));
        StubState.Address address = new StubState.Address();
        address.userUuid = user.uuid;
        address.alias = request.text("addressAlias");
        address.remark = request.text("remark");
        fill(address, request);
        String serviceUuid = request.text("serviceUuid").trim();
        if (serviceUuid.isEmpty() || server.seed.point(serviceUuid) == null) {
            throw new ApiError("该地址不在服务范围内");
        }
        address.serviceUuid = serviceUuid;
        address.id = state.next("address");
        state.addresses.put(address.id, address);
        return StubReply.ok("添加成功", address.id);
    }

    /** Alias, remark and serving point are not sent here and stay as they were. */
    private StubReply updateUserAddress(StubRequest request) {
        StubState.User user = server.users.require(request.str("uuid"));
        StubState.Address address = requireAddress(user, request.requiredInt("useraddressid"));
        StubState.Address edited = new StubState.Address();
        fill(edited, request);
        address.address = edited.address;
        address.phone = edited.phone;
        address.contact = edited.contact;
        address.longitude = edited.longitude;
        address.latitude = edited.latitude;
        address.province = edited.province;
        address.city = edited.city;
        address.district = edited.district;
        return StubReply.ok("修改成功", "");
    }

    private StubReply deleteUserAddress(StubRequest request) {
        StubState.User user = server.users.require(request.str("uuid"));
        StubState.Address address = requireAddress(user, request.requiredInt("useraddressid"));
        state.addresses.remove(address.id);
        return StubReply.ok("删除成功", "");
    }

    private static void fill(StubState.Address address, StubRequest request) {
        address.address = request.text("address").trim();
        address.phone = request.text("contactPhone").trim();
        address.contact = request.text("contactName").trim();
        if (address.address.isEmpty()) {
            throw new ApiError("请输入详细地址");
        }
        if (address.contact.isEmpty()) {
            throw new ApiError("请输入联系人");
        }
        if (address.phone.isEmpty()) {
            throw new ApiError("请输入联系电话");
        }
        address.longitude = request.optDouble("longitude", 0);
        address.latitude = request.optDouble("latitude", 0);
        address.province = request.text("province");
        address.city = request.text("city");
        address.district = request.text("district");
    }

    StubState.Address addAddressAtPoint(StubState.User user, String serviceUuid, String text, String contact, String phone) {
        JsonObject point = requirePoint(serviceUuid);
        StubState.Address address = new StubState.Address();
        address.id = state.next("address");
        address.userUuid = user.uuid;
        address.alias = "家";
        address.address = text;
        address.contact = contact;
        address.phone = phone;
        address.serviceUuid = serviceUuid;
        address.longitude = SeedData.d(point, "longitude");
        address.latitude = SeedData.d(point, "latitude");
        JsonObject city = server.seed.city(SeedData.s(point, "city"));
        address.province = SeedData.s(city, "province");
        address.city = SeedData.s(point, "city");
        address.district = SeedData.s(point, "district");
        state.addresses.put(address.id, address);
        return address;
    }

    StubState.Address requireAddress(StubState.User user, int id) {
        StubState.Address address = state.addresses.get(id);
        if (address == null || !address.userUuid.equals(user.uuid)) {
            throw new ApiError("该地址不存在");
        }
        return address;
    }

    Map<String, Object> addressJson(StubState.Address address, int uaState) {
        return J.map(
                "useraddressId", address.id,
                "uaAlias", address.alias,
                "uaLongitude", address.longitude,
                "uaLatitude", address.latitude,
                "uaProvince", address.province,
                "uaCity", address.city,
                "uaDistrict", address.district,
                "uaAddress", address.address,
                "uaPhone", address.phone,
                "uaContact", address.contact,
                "uaRemark", address.remark,
                "uaServiceUuid", address.serviceUuid,
                "uaState", uaState);
    }

    // ---- shared ----

    JsonObject requirePoint(String serviceUuid) {
        JsonObject point = server.seed.point(serviceUuid);
        if (point == null) {
            throw new ApiError("该服务网点不存在");
        }
        return point;
    }

    private JsonObject requireCity(String name) {
        JsonObject city = server.seed.city(name);
        if (city == null) {
            throw new ApiError("该城市暂未开通服务");
        }
        return city;
    }

    private static List<String> districts(JsonObject city) {
        List<String> names = new ArrayList<>();
        for (com.google.gson.JsonElement e : city.getAsJsonArray("districts")) {
            names.add(e.getAsString());
        }
        return names;
    }

    private List<JsonObject> pointsOf(JsonObject city) {
        List<JsonObject> list = new ArrayList<>();
        String name = SeedData.normalizeCity(SeedData.s(city, "name"));
        for (JsonObject point : server.seed.points()) {
            if (SeedData.normalizeCity(SeedData.s(point, "city")).equals(name)) {
                list.add(point);
            }
        }
        return list;
    }

    /** The seed score blended with the judgements given here, one decimal. */
    double average(JsonObject point) {
        String uuid = SeedData.s(point, "serviceUuid");
        double sum = SeedData.d(point, "averageBase") * SeedData.i(point, "judgeCountBase");
        int count = SeedData.i(point, "judgeCountBase");
        for (StubState.Judge judge : state.judges.values()) {
            if (judge.serviceUuid.equals(uuid)) {
                sum += judge.level;
                count++;
            }
        }
        return count == 0 ? 0 : Math.round(sum / count * 10) / 10.0;
    }

    /** Orders served by the point: the seed count plus the ones finished here. */
    int servedCount(JsonObject point) {
        String uuid = SeedData.s(point, "serviceUuid");
        int count = SeedData.i(point, "servedCount");
        for (StubState.Order order : state.orders.values()) {
            if (order.serviceUuid.equals(uuid) && (order.state == 9 || order.state == 10)) {
                count++;
            }
        }
        return count;
    }
}

/*
 * Part of the stand-in for the app's backend (www.api.example): the car catalogue from the seed
 * data (brands, then maker → series → model trees), the user's garage and car-model feedback.
 */
package com.solnenor.hylobatidae.stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class CarRoutes {

    private final StubServer server;
    private final StubState state;

    CarRoutes(StubServer server) {
        this.server = server;
        this.state = server.state;
    }

    void register(Map<String, StubServer.Route> routes) {
        routes.put("/api/car/findBrand", this::findBrand);
        routes.put("/api/car/findCarByBrand", this::findCarByBrand);
        routes.put("/api/car/getUserCarList", this::getUserCarList);
        routes.put("/api/car/addUserCar", this::addUserCar);
        routes.put("/api/car/deleteUserCar", this::deleteUserCar);
        routes.put("/api/feedback/car-addFeedback", this::addFeedback);
    }

    /** Brands with their initial letter, in catalogue order (the app sorts them by letter itself). */
    private StubReply findBrand(StubRequest request) {
        List<Object> list = new ArrayList<>();
        for (JsonObject brand : server.seed.brands()) {
            list.add(J.map(
                    "cartypeid", SeedData.i(brand, "cartypeid"),
                    "cartypename", SeedData.s(brand, "cartypename"),
                    "imageUrl", SeedData.s(brand, "imageUrl"),
                    "letter", SeedData.s(brand, "letter")));
        }
        return StubReply.ok("获取成功", list);
    }

    /** The makers of a brand, each with its series, each with its models. */
    private StubReply findCarByBrand(StubRequest request) {
        JsonObject brand = server.seed.brand(request.requiredInt("parentId"));
        if (brand == null) {
            throw new ApiError("该品牌不存在");
        }
        List<Object> makers = new ArrayList<>();
        for (JsonObject maker : SeedData.objects(SeedData.children(brand))) {
            makers.add(maker);
        }
        return StubReply.ok("获取成功", makers);
    }

    private StubReply getUserCarList(StubRequest request) {
        StubState.User user = server.users.require(request.str("uuid"));
        List<Object> list = new ArrayList<>();
        for (StubState.Car car : state.cars.values()) {
            if (car.userUuid.equals(user.uuid)) {
                list.add(carJson(car));
            }
        }
        return StubReply.ok(list.isEmpty() ? "您还没有添加车辆" : "获取成功", list);
    }

    private StubReply addUserCar(StubRequest request) {
        StubState.User user = server.users.require(request.str("uuid"));
        StubState.Car car = addCar(user, request.requiredInt("carTypeId"), request.text("carColor"),
                request.required("carLicence"), request.optInt("seatingCount", 5));
        return StubReply.ok("添加成功", car.id);
    }

    StubState.Car addCar(StubState.User user, int modelId, String color, String licence, int seats) {
        if (server.seed.carPath(modelId) == null) {
            throw new ApiError("请选择车型");
        }
        String plate = licence == null ? "" : licence.trim().toUpperCase(Locale.ROOT);
        if (plate.isEmpty()) {
            throw new ApiError("请输入车牌号");
        }
        if (seats != 5 && seats != 7) {
            throw new ApiError("请选择座位数");
        }
        for (StubState.Car other : state.cars.values()) {
            if (other.userUuid.equals(user.uuid) && other.licence.equals(plate)) {
                throw new ApiError("该车牌已添加");
            }
        }
        StubState.Car car = new StubState.Car();
        car.id = state.next("car");
        car.userUuid = user.uuid;
        car.modelId = modelId;
        car.color = color == null ? "" : color;
        car.licence = plate;
        car.seats = seats;
        car.addTime = server.now();
        state.cars.put(car.id, car);
        return car;
    }

    private StubReply deleteUserCar(StubRequest request) {
        StubState.User user = server.users.require(request.str("uuid"));
        StubState.Car car = state.cars.get(request.requiredInt("usercarId"));
        if (car == null || !car.userUuid.equals(user.uuid)) {
            throw new ApiError("该车辆不存在");
        }
        state.cars.remove(car.id);
        return StubReply.ok("删除成功", "");
    }

    private StubReply addFeedback(StubRequest request) {
        StubState.Feedback feedback = new StubState.Feedback();
        feedback.carBrand = request.required("carBrand");
        feedback.carSeries = request.text("carSeries");
        feedback.carModel = request.text("carModel");
        feedback.carFactoryYear = request.text("carFactoryYear");
        feedback.carRemark = request.text("carRemark");
        feedback.time = server.now();
        state.feedbacks.add(feedback);
        return StubReply.ok("提交成功,感谢您的反馈", "");
    }

    StubState.Car require(StubState.User user, int carId) {
        StubState.Car car = state.cars.get(carId);
        if (car == null || !car.userUuid.equals(user.uuid)) {
            throw new ApiError("请选择车辆");
        }
        return car;
    }

    /** "奥迪 奥迪A4L 2015款 35 TFSI 自动标准型" */
    String carText(StubState.Car car) {
        SeedData.CarPath path = server.seed.carPath(car.modelId);
        return SeedData.s(path.brand, "cartypename") + " " + SeedData.s(path.series, "cartypename")
                + " " + SeedData.s(path.model, "cartypename");
    }

    private Map<String, Object> carJson(StubState.Car car) {
        SeedData.CarPath path = server.seed.carPath(car.modelId);
        Map<String, Object> info = J.map(
                "usercarId", car.id,
                "usercarSeatingCount", car.seats,
                "usercarLicence", car.licence,
                "usercarCarcolor", car.color,
                "userinfo", car.userUuid,
                "cartype", String.valueOf(car.modelId),
                "usercarAddtime", StubServer.format("yyyy-MM-dd HH:mm:ss", car.addTime));
        return J.map(
                "userCarInfo", info,
                "brand", node(path.brand),
                "series", node(path.series),
                "model", node(path.model));
    }

    private static Map<String, Object> node(JsonObject o) {
        return J.map(
                "cartypeid", SeedData.i(o, "cartypeid"),
                "cartypename", SeedData.s(o, "cartypename"),
                "imageUrl", SeedData.s(o, "imageUrl"));
    }
}

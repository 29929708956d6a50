/*
 * Part of the stand-in for the app's backend (www.api.example): the in-memory records one server
 * instance keeps (users, SMS codes, cars, addresses, orders, judgements, bought packages, pending
 * WeChat/Alipay payments, car feedback, uploaded files). Nothing is shared between instances.
 */
package com.solnenor.hylobatidae.stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

final class StubState {

    static final class User {
        String uuid;
        String username;
        /** MD5 hex of the password, lower case; "" for third-party and code-login accounts. */
        String pwdMd5 = "";
        int usertype;
        String nickname = "";
        String headImg = "";
        String deviceId = "";
        String cid = "";
        long regTime;
        int integral;
        double prepaid;
        double giving;
        boolean recharged;

        double balance() {
            return J.money(prepaid + giving);
        }
    }

    static final class Verify {
        int id;
        String uuid;
        String phone;
        String code;
        long time;
        boolean used;
    }

    static final class Car {
        int id;
        String userUuid;
        int modelId;
        String color;
        String licence;
        int seats;
        long addTime;
    }

    static final class Address {
        int id;
        String userUuid;
        String alias = "";
        String address = "";
        String phone = "";
        String contact = "";
        String remark = "";
        String serviceUuid = "";
        String province = "";
        String city = "";
        String district = "";
        double longitude;
        double latitude;
    }

    static final class Order {
        String orderNum;
        String userUuid;
        int state;
        long stateTime;
        /** The chosen item, or the item an option belongs to. */
        int itemId;
        /** The chosen option, 0 when none. */
        int optionId;
        double sumPrice;
        double additionalPrice;
        boolean five;
        /** 0 unpaid, 1 balance, 2 WeChat, 3 Alipay, 5 package. */
        int payType;
        long placeTime;
        long payTime;
        String remark = "";
        long slotStart;
        long slotEnd;
        String serviceUuid;
        String addressText = "";
        String addressContact = "";
        String addressPhone = "";
        String addressRemark = "";
        String carLicence = "";
        String carInfo = "";
        String carColor = "";
        String startImg = "";
        String endImg = "";
        String userPackageId;
        /** What a refund gives back to the balance (balance payments only). */
        double paidFromPrepaid;
        double paidFromGiving;
    }

    static final class Judge {
        String orderNum;
        String userUuid;
        String serviceUuid;
        int level;
        int attitudeLevel;
        int punctualLevel;
        String content = "";
        List<String> tags = new ArrayList<>();
        long time;
    }

    static final class UserPackage {
        String id;
        String userUuid;
        int packagesId;
        long payTime;
        long expireTime;
        String plate = "";
        int seats = 5;
        double price;
        /** serverId → uses left; -1 is unlimited. */
        Map<Integer, Integer> surplus = new LinkedHashMap<>();
    }

    /** A WeChat/Alipay payment the app asked for; it completes through a later call. */
    static final class Payment {
        String cbyOrderNum;
        String channel;
        int goodsType;
        String userUuid;
        double amount;
        String orderNum;
        int rechargeItemId;
        int packagesId;
        String plate = "";
        int seats = 5;
        long createTime;
    }

    static final class Feedback {
        String carBrand;
        String carSeries;
        String carModel;
        String carFactoryYear;
        String carRemark;
        long time;
    }

    final Map<String, User> users = new LinkedHashMap<>();
    final Map<Integer, Verify> verifies = new LinkedHashMap<>();
    final Map<Integer, Car> cars = new LinkedHashMap<>();
    final Map<Integer, Address> addresses = new LinkedHashMap<>();
    final Map<String, Order> orders = new LinkedHashMap<>();
    final Map<String, Judge> judges = new LinkedHashMap<>();
    final Map<String, UserPackage> userPackages = new LinkedHashMap<>();
    final Map<String, Payment> payments = new LinkedHashMap<>();
    final Map<Integer, Integer> packagesSold = new LinkedHashMap<>();
    final List<Feedback> feedbacks = new ArrayList<>();
    final Map<String, byte[]> files = new LinkedHashMap<>();

    final Random random = new Random();
    private final Map<String, Integer> sequences = new LinkedHashMap<>();

    /** The next number of a kind of record ("car", "address", "order", …), counted from 1 per kind. */
    int next(String kind) {
        return sequences.merge(kind, 1, Integer::sum);
    }

    User userByName(String username) {
        if (username == null) {
            return null;
        }
        for (User user : users.values()) {
            if (user.username.equals(username.trim())) {
                return user;
            }
        }
        return null;
    }
}

/*
 * Declares the app's remote calls: login, registration and verify codes, cars and brands,
 * addresses, cities, areas and server points, service items and times, orders and reviews,
 * packages, balance and recharge, and Alipay or WeiXin payment info. Every method returns void and
 * takes a response handler as its last parameter. Results therefore reach the caller only through
 * that handler's callbacks once the request completes.
 */
package com.solnenor.hylobatidae.api;

import com.solnenor.hylobatidae.bean.entity.UserAddCar;
import com.solnenor.hylobatidae.bean.entity.UserAddress;
import com.solnenor.hylobatidae.utils.http.ApiResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.io.File;
import java.util.List;

public interface HttpApi {

    /**
     * Recharge items are identified by an int id here, in getAlipayRechargeInfo and in
     * rechargeWithOrder, and the amount is a float.
     */
    public void getWeiXinRechargeInfo(float rechargeMoney, String uuid, int rechargeItemId,
                         JsonHttpResponseHandler jsonHttpResponseHandler);

    /**
     * Takes packagesId and serverType as int, whereas getWeiXinPackageInfo takes packageId and
     * serverType as String, so callers convert differently for each payment route. carLicence and
     * seatingCount are String in both.
     */
    public void getAlipayPackageInfo(float buyPrice, String uuid,
                            String productBody, int packagesId, int serverType, String carLicence, String seatingCount,
                            JsonHttpResponseHandler jsonHttpResponseHandler);

    public void getAlipayRechargeInfo(float money, String userUuid,
                         String body, int rechargeItemId, JsonHttpResponseHandler jsonHttpResponseHandler);

    /**
     * The Alipay variant sends one body text with the order number, while getWeiXinServerOrderInfo
     * sends both a body and a detail text.
     */
    public void getAlipayServerOrderInfo(float planMoney, String uuid,
                         String body, String serverOrderNum,
                         JsonHttpResponseHandler jsonHttpResponseHandler);

    public void getWeiXinServerOrderInfo(float maintainMoney, String uuid,
                               String body, String detail, String orderNumber,
                               JsonHttpResponseHandler jsonHttpResponseHandler);

    public void getWeiXinPackageInfo(float buyPrice,
                            String uuid, String packageId, String body,
                            String detail, String serverType, String carLicence,
                            String seatingCount, JsonHttpResponseHandler jsonHttpResponseHandler);

    /**
     * Sub-brands are looked up by an int parent id, while queryBrandList takes no argument at all.
     */
    public void querySubBrandList(int parentId, JsonHttpResponseHandler jsonHttpResponseHandler);

    /**
     * A car is removed by its int id plus the user uuid. It is saved as a whole UserAddCar through
     * saveCar and listed by uuid alone through queryUserCars.
     */
    public void deleteUserCar(int userCarId, String uuid,
                                JsonHttpResponseHandler jsonHttpResponseHandler);


    /**
     * verifyCodeLogin and payOrderWithPackage take an int first (verify id, pay type), but
     * addUserAddress, queryServerItems and most other calls start with a String, so callers convert
     * per method.
     */
    public void verifyCodeLogin(int verifyId, String verifyCode,
                        String mobile, String cid, String deviceId,
                        JsonHttpResponseHandler jsonHttpResponseHandler);

    /**
     * userPackagesId, serverId and packagesType travel as String here, while pay takes its yCardId
     * as an int.
     */
    public void payOrderWithPackage(int payType, String uuid,
                         String orderNum, String weiXinOrderNum, String userPackagesId, String serverId,
                         String packagesType, JsonHttpResponseHandler jsonHttpResponseHandler);

    public void saveCar(UserAddCar car, String uuid,
                        JsonHttpResponseHandler jsonHttpResponseHandler);

    public void queryBrandList(JsonHttpResponseHandler jsonHttpResponseHandler);

    /**
     * sendType is a plain int whose allowed values this interface does not define.
     */
    public void sendVerifyCode(String phoneNumber, int sendType,
                               JsonHttpResponseHandler jsonHttpResponseHandler);

    /**
     * Adding and updating send the whole UserAddress, while deleteUserAddress needs only its int
     * id. All three take the user uuid first.
     */
    public void addUserAddress(String uuid, UserAddress address,
                            JsonHttpResponseHandler jsonHttpResponseHandler);

    /**
     * Only queryServerCategories takes the server point's uuid with a handler parameter typed as
     * ApiResponseHandler rather than the base JsonHttpResponseHandler.
     */
    public void queryServerCategories(String serverPointUuid, ApiResponseHandler apiResponseHandler);

    public void queryServerItems(String accountUuid, JsonHttpResponseHandler jsonHttpResponseHandler);

    /**
     * The three ratings are separate ints, the comment text and label are Strings, and the order
     * number ties the judgement to one order.
     */
    public void submitJudge(String serviceUuid, String uuid,
                                   int serviceLevel, int timeLevel, int behaviorLevel, String orderNum, String commentString,
                                   String label, JsonHttpResponseHandler jsonHttpResponseHandler);

    /**
     * Start and end times are longs, and the address and car are referenced by int id. A single
     * imageSuffixName is given for the whole imageFiles list.
     */
    public void submitOrder(String uuid, String itemId, int addressId,
                             int carId, long startTime, long endTime, int orderType,
                             String description, List<File> imageFiles,
                             String imageSuffixName, JsonHttpResponseHandler jsonHttpResponseHandler);

    public void modifyPassword(String username, String newPassword, String verifyCode,
                      JsonHttpResponseHandler jsonHttpResponseHandler);

    public void updateUserInfo(String uuid, String nickName,
                             File photoFile, String headSuffixName,
                             JsonHttpResponseHandler jsonHttpResponseHandler);

    /**
     * Takes both a photo File and a headImgUrl, plus a deviceId and an int userType.
     */
    public void register(String username, String password,
                            File photo,
                            String headImgUrl, String headSuffixName,
                            String deviceId,
                            int userType,
                            String nickName,
                            JsonHttpResponseHandler jsonHttpResponseHandler);

    /**
     * Password login sends cid along with the credentials, and verifyCodeLogin sends cid and
     * deviceId as well.
     */
    public void login(String username, String cid, String password,
                         JsonHttpResponseHandler jsonHttpResponseHandler);

    public void feedbackCarType(String carBrand, String carFactorySeries,
                               String carFactoryModel, String useCarTime, String otherProblem,
                               JsonHttpResponseHandler jsonHttpResponseHandler);

    public void getServerDetail(int serverId, JsonHttpResponseHandler jsonHttpResponseHandler);

    public void queryServerPoints(JsonHttpResponseHandler jsonHttpResponseHandler);

    public void deleteUserAddress(String uuid, int userAddressId,
                            JsonHttpResponseHandler jsonHttpResponseHandler);

    public void updateUserAddress(String uuid, UserAddress address,
                            JsonHttpResponseHandler jsonHttpResponseHandler);

    public void queryUserCars(String uuid,
                                 JsonHttpResponseHandler jsonHttpResponseHandler);

    /**
     * Unlike the other address calls, the listing also takes chosenServerPoint.
     */
    public void queryUserAddresses(String uuid, String chosenServerPoint,
                             JsonHttpResponseHandler jsonHttpResponseHandler);

    public void getTechnicianInfo(int technicianId, JsonHttpResponseHandler jsonHttpResponseHandler);

    public void listCities(JsonHttpResponseHandler jsonHttpResponseHandler);

    /**
     * Location lookups take progressively more. listCities takes nothing, queryAreas takes a city,
     * queryServerPointsByCity takes a city, and queryServerPointsByArea takes a city with a
     * district.
     */
    public void queryAreas(String city,
                              JsonHttpResponseHandler jsonHttpResponseHandler);

    public void queryServerPointsByArea(String city, String district,
                           JsonHttpResponseHandler jsonHttpResponseHandler);

    public void queryServerPointsByCity(String city, JsonHttpResponseHandler jsonHttpResponseHandler);

    public void getVideoList(JsonHttpResponseHandler jsonHttpResponseHandler);

    public void getOrderDetail(String uuid, String orderNum,
                            JsonHttpResponseHandler jsonHttpResponseHandler);

    public void getServiceProcess(JsonHttpResponseHandler jsonHttpResponseHandler);

    public void getServerTimes(String serviceUuid, JsonHttpResponseHandler jsonHttpResponseHandler);

    public void cancelOrder(String uuid, String orderNum,
                           JsonHttpResponseHandler jsonHttpResponseHandler);

    public void getAdList(JsonHttpResponseHandler jsonHttpResponseHandler);

    public void getUserOrders(String uuid, JsonHttpResponseHandler jsonHttpResponseHandler);

    public void confirmOrder(String uuid, String orderNum,
                         JsonHttpResponseHandler jsonHttpResponseHandler);

    /**
     * Only the order number is sent here; cancelOrder, confirmOrder and deleteOrder also send the
     * user uuid.
     */
    public void applyRefund(String orderNum,
                               JsonHttpResponseHandler jsonHttpResponseHandler);

    public void deleteOrder(String uuid, String orderNum,
                              JsonHttpResponseHandler jsonHttpResponseHandler);

    public void getBalance(String uuid,
                               JsonHttpResponseHandler jsonHttpResponseHandler);

    public void getJudgeDetail(String uuid, String orderNum,
                            JsonHttpResponseHandler jsonHttpResponseHandler);

    public void getRechargeList(String uuid, JsonHttpResponseHandler jsonHttpResponseHandler);

    /**
     * Recharging against an order and paying for a package both take a cbyOrderNum together with
     * the uuid.
     */
    public void rechargeWithOrder(String uuid, int rechargeItemId, String cbyOrderNum,
                                  JsonHttpResponseHandler jsonHttpResponseHandler);

    public void getUserPackages(String uuid, String serviceAccountUuid,
                         JsonHttpResponseHandler jsonHttpResponseHandler);

    public void getPointDetail(String serviceCenterUuid, JsonHttpResponseHandler jsonHttpResponseHandler);

    public void getPackageDetail(String uuid, String packagesId,
                            JsonHttpResponseHandler jsonHttpResponseHandler);

    public void getUserPackageDetail(String uuid, String packagesId, String userPackagesId,
                                     JsonHttpResponseHandler jsonHttpResponseHandler);

    /**
     * BuyPackageFragment's initData makes this call only when a stored server point uuid is
     * non-empty.
     */
    public void getPackagesByServerPoint(String serviceAccountUuid,
                                         JsonHttpResponseHandler jsonHttpResponseHandler);

    public void payPackage(String uuid,
                                   String cbyOrderNum,
                                   JsonHttpResponseHandler jsonHttpResponseHandler);

    /**
     * The direct payment call carries payType, both the order number and a separate
     * weiXinOrderNum, and an int yCardId.
     */
    public void pay(int payType, String uuid, String orderNum, String weiXinOrderNum, int yCardId,
                    JsonHttpResponseHandler jsonHttpResponseHandler);

}

package com.solnenor.hylobatidae.api;

import com.solnenor.hylobatidae.bean.entity.UserAddCar;
import com.solnenor.hylobatidae.bean.entity.UserAddress;
import com.solnenor.hylobatidae.utils.http.ApiResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.io.File;
import java.util.List;

/**
 * Contract for the app's server calls. Every method returns void, so a result only exists inside
 * the handler passed last; callers must act on it in the handler's callbacks, not after the call
 * returns.
 */
public interface HttpApi {

    /**
     * The amount travels as a float next to strSerialNumber; PayBank is an int, while bank cards
     * elsewhere are named by String ids.
     */
    public void getWeiXinRechargeInfo(float fZE, String strSerialNumber, int PayBank,
                         JsonHttpResponseHandler jsonHttpResponseHandler);

    public void getAlipayPackageInfo(float fZE, String strSerialNumber,
                            String strObjectNO, int endY, int endX, String uuid, String code,
                            JsonHttpResponseHandler jsonHttpResponseHandler);

    public void getAlipayRechargeInfo(float fkyjfz, String strSerialNumber,
                         String bankCardid, int PayBank, JsonHttpResponseHandler jsonHttpResponseHandler);

    public void getAlipayServerOrderInfo(float fkyjfz, String strSerialNumber,
                         String zhDistStr, String bak,
                         JsonHttpResponseHandler jsonHttpResponseHandler);

    public void getWeiXinServerOrderInfo(float fkyjfz, String strSerialNumber,
                               String bankCardid, String zhDistStr, String jsPassword,
                               JsonHttpResponseHandler jsonHttpResponseHandler);

    public void getWeiXinPackageInfo(float trueFee,
                            String strSerialNumber, String uuid, String strUserName,
                            String strTel, String strServerAdrTxt, String strComment,
                            String payPassword, JsonHttpResponseHandler jsonHttpResponseHandler);

    public void querySubBrandList(int id, JsonHttpResponseHandler jsonHttpResponseHandler);

    public void deleteUserCar(int withdrawCardId, String number,
                                JsonHttpResponseHandler jsonHttpResponseHandler);


    /**
     * verifyCodeLogin and payOrderWithPackage take an int first (verify id, pay type), but addUserAddress,
     * queryServerItems and most other calls start with a String, so callers convert per method.
     */
    public void verifyCodeLogin(int userId, String number,
                        String owner, String password, String cvv,
                        JsonHttpResponseHandler jsonHttpResponseHandler);

    public void payOrderWithPackage(int userId, String number,
                         String owner, String password, String idc, String code,
                         String cvv, JsonHttpResponseHandler jsonHttpResponseHandler);

    public void saveCar(UserAddCar car, String strUserPass,
                        JsonHttpResponseHandler jsonHttpResponseHandler);

    public void queryBrandList(JsonHttpResponseHandler jsonHttpResponseHandler);

    public void sendVerifyCode(String strSerialNumber, int id,
                               JsonHttpResponseHandler jsonHttpResponseHandler);

    public void addUserAddress(String userId, UserAddress address,
                            JsonHttpResponseHandler jsonHttpResponseHandler);

    /**
     * Only queryServerCategories takes the server point's uuid with a handler parameter typed as
     * ApiResponseHandler rather than the base JsonHttpResponseHandler.
     */
    public void queryServerCategories(String serverPointUuid, ApiResponseHandler apiResponseHandler);

    public void queryServerItems(String userId, JsonHttpResponseHandler jsonHttpResponseHandler);

    public void submitJudge(String realName, String strServerAdrTxt,
                                   int packagesId, int count, int ype, String userId, String address,
                                   String strExceptionDesc, JsonHttpResponseHandler jsonHttpResponseHandler);

    /**
     * Here orderId and uuid are longs, whereas createOrder, cancelOrder and the package calls take
     * uuid or orderId as Strings.
     */
    public void submitOrder(String key, String gsonImages, int endY,
                             int endX, long orderId, long uuid, int trucksId,
                             String licensePlate, List<File> files,
                             String strUserPass, JsonHttpResponseHandler jsonHttpResponseHandler);

    public void modifyPassword(String number, String password, String verifyCode,
                      JsonHttpResponseHandler jsonHttpResponseHandler);

    public void updateUserInfo(String userid, String file64,
                             File file, String fileName,
                             JsonHttpResponseHandler jsonHttpResponseHandler);

    public void register(String fileParam, String fileEx,
                            File file,
                            String fileName, String userid,
                            String orderId,
                            int categories,
                            String fileTitle,
                            JsonHttpResponseHandler jsonHttpResponseHandler);

    public void login(String account, String cid, String password,
                         JsonHttpResponseHandler jsonHttpResponseHandler);

    public void feedbackCarType(String userId, String oldPassword,
                               String newPassword, String confirmNewPassword, String state,
                               JsonHttpResponseHandler jsonHttpResponseHandler);

    public void getServerDetail(int did, JsonHttpResponseHandler jsonHttpResponseHandler);

    public void queryServerPoints(JsonHttpResponseHandler jsonHttpResponseHandler);

    public void deleteUserAddress(String orderId, int id,
                            JsonHttpResponseHandler jsonHttpResponseHandler);

    public void updateUserAddress(String id, UserAddress address,
                            JsonHttpResponseHandler jsonHttpResponseHandler);

    public void queryUserCars(String userId,
                                 JsonHttpResponseHandler jsonHttpResponseHandler);

    public void queryUserAddresses(String appName, String appVersion,
                             JsonHttpResponseHandler jsonHttpResponseHandler);

    public void getTechnicianInfo(int bankCardId, JsonHttpResponseHandler jsonHttpResponseHandler);

    public void listCities(JsonHttpResponseHandler jsonHttpResponseHandler);

    public void queryAreas(String cardNO,
                              JsonHttpResponseHandler jsonHttpResponseHandler);

    public void queryServerPointsByArea(String cardNo, String authCode,
                           JsonHttpResponseHandler jsonHttpResponseHandler);

    public void queryServerPointsByCity(String city, JsonHttpResponseHandler jsonHttpResponseHandler);

    public void getVideoList(JsonHttpResponseHandler jsonHttpResponseHandler);

    public void getOrderDetail(String covCnsNO, String cardNo,
                            JsonHttpResponseHandler jsonHttpResponseHandler);

    /**
     * ServiceProcessFragment parses this result as a list of Strings and turns each one into a
     * pager page, so the list length decides the page count.
     */
    public void getServiceProcess(JsonHttpResponseHandler jsonHttpResponseHandler);

    public void getServerTimes(String page, JsonHttpResponseHandler jsonHttpResponseHandler);

    public void cancelOrder(String userId, String keyword,
                           JsonHttpResponseHandler jsonHttpResponseHandler);

    public void getAdList(JsonHttpResponseHandler jsonHttpResponseHandler);

    public void getUserOrders(String itemId, JsonHttpResponseHandler jsonHttpResponseHandler);

    public void confirmOrder(String itemId, String style,
                         JsonHttpResponseHandler jsonHttpResponseHandler);

    public void applyRefund(String itemId,
                               JsonHttpResponseHandler jsonHttpResponseHandler);

    public void deleteOrder(String itemId, String keyword,
                              JsonHttpResponseHandler jsonHttpResponseHandler);

    public void getBalance(String itemId,
                               JsonHttpResponseHandler jsonHttpResponseHandler);

    public void getJudgeDetail(String itemId, String userId,
                            JsonHttpResponseHandler jsonHttpResponseHandler);

    public void getRechargeList(String itemId, JsonHttpResponseHandler jsonHttpResponseHandler);

    public void rechargeWithOrder(String uuid, int rechargeItemId, String cbyOrderNum,
                                  JsonHttpResponseHandler jsonHttpResponseHandler);

    public void getUserPackages(String itemId, String userId,
                         JsonHttpResponseHandler jsonHttpResponseHandler);

    public void getPointDetail(String userId, JsonHttpResponseHandler jsonHttpResponseHandler);

    public void getPackageDetail(String userId, String itemId,
                            JsonHttpResponseHandler jsonHttpResponseHandler);

    public void getUserPackageDetail(String uuid, String packagesId, String userPackagesId,
                                     JsonHttpResponseHandler jsonHttpResponseHandler);

    /**
     * BuyPackageFragment passes the selected server point's uuid as strSerialNumber. Its initData
     * makes this call only when a stored uuid is non-empty.
     */
    public void getPackagesByServerPoint(String strSerialNumber,
                                         JsonHttpResponseHandler jsonHttpResponseHandler);

    public void payPackage(String strSerialNumber,
                                   String uuid,
                                   JsonHttpResponseHandler jsonHttpResponseHandler);

    /**
     * pay names the user by an int userid; most other calls take a String.
     */
    public void pay(int fBranchId, String uuid, String code, String tranPwd, int userid,
                    JsonHttpResponseHandler jsonHttpResponseHandler);

}

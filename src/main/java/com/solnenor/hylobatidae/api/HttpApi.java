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
    public void recharge(float fZE, String strSerialNumber, int PayBank,
                         JsonHttpResponseHandler jsonHttpResponseHandler);

    public void createOrder(float fZE, String strSerialNumber,
                            String strObjectNO, int endY, int endX, String uuid, String code,
                            JsonHttpResponseHandler jsonHttpResponseHandler);

    public void withdraw(float fkyjfz, String strSerialNumber,
                         String bankCardid, int PayBank, JsonHttpResponseHandler jsonHttpResponseHandler);

    public void transfer(float fkyjfz, String strSerialNumber,
                         String zhDistStr, String bak,
                         JsonHttpResponseHandler jsonHttpResponseHandler);

    public void transferToCard(float fkyjfz, String strSerialNumber,
                               String bankCardid, String zhDistStr, String jsPassword,
                               JsonHttpResponseHandler jsonHttpResponseHandler);

    public void submitOrder(float trueFee,
                            String strSerialNumber, String uuid, String strUserName,
                            String strTel, String strServerAdrTxt, String strComment,
                            String payPassword, JsonHttpResponseHandler jsonHttpResponseHandler);

    public void getOrderDetail(int id, JsonHttpResponseHandler jsonHttpResponseHandler);

    public void getCardByNumber(int withdrawCardId, String number,
                                JsonHttpResponseHandler jsonHttpResponseHandler);


    /**
     * addCard and bindCard take userId as an int, but saveAddress, getOrderList and most other
     * calls take it as a String, so callers convert per method.
     */
    public void addCard(int userId, String number,
                        String owner, String password, String cvv,
                        JsonHttpResponseHandler jsonHttpResponseHandler);

    public void bindCard(int userId, String number,
                         String owner, String password, String idc, String code,
                         String cvv, JsonHttpResponseHandler jsonHttpResponseHandler);

    public void saveCar(UserAddCar car, String strUserPass,
                        JsonHttpResponseHandler jsonHttpResponseHandler);

    public void getUserInfo(JsonHttpResponseHandler jsonHttpResponseHandler);

    public void getPackageById(String strSerialNumber, int id,
                               JsonHttpResponseHandler jsonHttpResponseHandler);

    public void updatePackage(String strSerialNumber, int id, String jsonjs,
                              JsonHttpResponseHandler jsonHttpResponseHandler);

    public void saveAddress(String userId, UserAddress address,
                            JsonHttpResponseHandler jsonHttpResponseHandler);

    /**
     * Only loadData takes a caller-built URL, and its handler parameter is typed as
     * ApiResponseHandler rather than the base JsonHttpResponseHandler.
     */
    public void loadData(String url, ApiResponseHandler apiResponseHandler);

    public void getOrderList(String userId, JsonHttpResponseHandler jsonHttpResponseHandler);

    public void createPackageOrder(String realName, String strServerAdrTxt,
                                   int packagesId, int count, int ype, String userId, String address,
                                   String strExceptionDesc, JsonHttpResponseHandler jsonHttpResponseHandler);

    /**
     * Here orderId and uuid are longs, whereas createOrder, cancelOrder and the package calls take
     * uuid or orderId as Strings.
     */
    public void uploadImages(String key, String gsonImages, int endY,
                             int endX, long orderId, long uuid, int trucksId,
                             String licensePlate, List<File> files,
                             String strUserPass, JsonHttpResponseHandler jsonHttpResponseHandler);

    public void login(String number, String password,
                      JsonHttpResponseHandler jsonHttpResponseHandler);

    public void uploadAvatar(String userid, String file64,
                             File file, String fileName,
                             JsonHttpResponseHandler jsonHttpResponseHandler);

    public void uploadPhoto(String fileParam, String fileEx,
                            File file,
                            String fileName, String userid,
                            String orderId,
                            int categories,
                            String fileTitle,
                            JsonHttpResponseHandler jsonHttpResponseHandler);

    public void register(String account, String nickName, String password,
                         JsonHttpResponseHandler jsonHttpResponseHandler);

    public void changePassword(String userId, String oldPassword,
                               String newPassword, String confirmNewPassword, String state,
                               JsonHttpResponseHandler jsonHttpResponseHandler);

    public void deleteAddress(int did, JsonHttpResponseHandler jsonHttpResponseHandler);

    public void getServerPointList(JsonHttpResponseHandler jsonHttpResponseHandler);

    public void cancelOrder(String orderId, int id,
                            JsonHttpResponseHandler jsonHttpResponseHandler);

    public void editAddress(String id, UserAddress address,
                            JsonHttpResponseHandler jsonHttpResponseHandler);

    public void getAddressDetail(String userId,
                                 JsonHttpResponseHandler jsonHttpResponseHandler);

    public void checkVersion(String appName, String appVersion,
                             JsonHttpResponseHandler jsonHttpResponseHandler);

    public void resetPassword(String userId, String password, String state,
                              JsonHttpResponseHandler jsonHttpResponseHandler);

    public void deleteCard(int bankCardId, JsonHttpResponseHandler jsonHttpResponseHandler);

    public void getAdList(JsonHttpResponseHandler jsonHttpResponseHandler);

    public void getCardDetail(String cardNO,
                              JsonHttpResponseHandler jsonHttpResponseHandler);

    public void verifyCode(String cardNo, String authCode,
                           JsonHttpResponseHandler jsonHttpResponseHandler);

    public void getNotices(JsonHttpResponseHandler jsonHttpResponseHandler);

    public void getServiceDetail(String id,
                                 JsonHttpResponseHandler jsonHttpResponseHandler);

    public void checkCoupon(String covCnsNO, String cardNo,
                            JsonHttpResponseHandler jsonHttpResponseHandler);

    /**
     * ServiceProcessFragment parses this result as a list of Strings and turns each one into a
     * pager page, so the list length decides the page count.
     */
    public void getBanners(JsonHttpResponseHandler jsonHttpResponseHandler);

    public void getAppConfig(String page, JsonHttpResponseHandler jsonHttpResponseHandler);

    public void getHistory(String userId, String keyword,
                           JsonHttpResponseHandler jsonHttpResponseHandler);

    public void getCategories(JsonHttpResponseHandler jsonHttpResponseHandler);

    public void getPrice(String itemId, JsonHttpResponseHandler jsonHttpResponseHandler);

    public void getStock(String itemId, String style,
                         JsonHttpResponseHandler jsonHttpResponseHandler);

    public void getProductInfo(String itemId,
                               JsonHttpResponseHandler jsonHttpResponseHandler);

    public void searchProduct(String itemId, String keyword,
                              JsonHttpResponseHandler jsonHttpResponseHandler);

    public void getCommentList(String itemId,
                               JsonHttpResponseHandler jsonHttpResponseHandler);

    public void postComment(String itemId, String userId,
                            JsonHttpResponseHandler jsonHttpResponseHandler);

    public void getRecommend(String itemId, JsonHttpResponseHandler jsonHttpResponseHandler);

    public void likeItem(String itemId, String userId,
                         JsonHttpResponseHandler jsonHttpResponseHandler);

    public void getFavorites(String userId, JsonHttpResponseHandler jsonHttpResponseHandler);

    public void addFavorite(String userId, String itemId,
                            JsonHttpResponseHandler jsonHttpResponseHandler);

    /**
     * BuyPackageFragment passes the selected server point's uuid as strSerialNumber. Its initData
     * makes this call only when a stored uuid is non-empty.
     */
    public void getPackagesByServerPoint(String strSerialNumber,
                                         JsonHttpResponseHandler jsonHttpResponseHandler);

    public void getPackagesByPoint(String strSerialNumber,
                                   String uuid,
                                   JsonHttpResponseHandler jsonHttpResponseHandler);

    /**
     * pay names the user by an int userid; most other calls take a String.
     */
    public void pay(int fBranchId, String uuid, String code, String tranPwd, int userid,
                    JsonHttpResponseHandler jsonHttpResponseHandler);

}

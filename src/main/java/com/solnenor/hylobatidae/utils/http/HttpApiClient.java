/*
 * Implements HttpApi by turning each call's arguments into a RequestParams form and handing it,
 * with a fixed endpoint address, to the HttpHelper held in requester. Most calls go through post2;
 * calls with no form use get2, and the home carousel and category list use quickGet and quickPost.
 * No method returns anything, because the caller's handler receives the response. Optional fields
 * are left out when empty or zero, register and modifyPassword send an MD5 of the password, and
 * prices for the weixin endpoint become whole hundredths. Most methods log the address and form
 * before sending.
 */
package com.solnenor.hylobatidae.utils.http;

import android.text.TextUtils;

import com.solnenor.hylobatidae.api.HttpApi;
import com.solnenor.hylobatidae.bean.entity.OrderInfo;
import com.solnenor.hylobatidae.bean.entity.UserAddCar;
import com.solnenor.hylobatidae.bean.entity.UserAddress;
import com.solnenor.hylobatidae.utils.LogUtils;
import com.solnenor.hylobatidae.utils.Md5Utils;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;

/**
 * Builds the request parameters for each backend call and sends them through {@link HttpHelper}.
 */
public class HttpApiClient implements HttpApi {

    /**
     * Created once per client and used by every method below; being protected and not final, a
     * subclass can replace it with another HttpHelper.
     */
    protected HttpHelper requester = new HttpHelper();

    public HttpApiClient() {
    }

    /**
     * Each endpoint constant sits just above the method that sends to it. The three weixin
     * constants share one address, and so do the three alipay constants.
     */
    private static final String REGISTER_URL = "http://www.api.example/api/user/reg?";

    @Override
    public void register(String username, String password, File photo, String headImgUrl, String headSuffixName, String deviceId, int userType, String nickName, JsonHttpResponseHandler messagehandler) {
        RequestParams params = new RequestParams();
        params.put("username", username);
        // A null or empty password is sent as the empty string, not hashed; any other password
        // goes out as its 32-digit MD5 hex string, never as typed.
        String md = "";
        if (!TextUtils.isEmpty(password)) {
            md = Md5Utils.md5(password);
        }
        params.put("password", md);
        params.put("deviceId", deviceId);
        params.put("usertype", userType);

        // TextUtils.isEmpty treats null and "" alike, so either one leaves nickName out of the
        // form entirely.
        if (! TextUtils.isEmpty(nickName)) {
            params.put("nickName", nickName);
        }

        if (photo == null) {//用户没上传头像，只给头像链接
            if (!TextUtils.isEmpty(headImgUrl)){
                params.put("headImgUrl",headImgUrl);
            }
        } else {//上传头像
            try {
                // The suffix is put after the file inside the same try. If the photo can't be
                // opened, neither headImg nor headSuffixName is sent, yet the request below still
                // goes out without a picture.
                params.put("headImg", photo);//图片
                params.put("headSuffixName", headSuffixName);//文件后缀名
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
        // String.format with only a format string returns it unchanged as long as it holds no %
        // sign, so these log calls just print the address; register logs the address only, not the
        // form.
        LogUtils.log("BK", "注册:" + String.format(REGISTER_URL));
        // With a File in the form, the library sends a multipart upload; the server's answer
        // arrives later on messagehandler.
        requester.post2(REGISTER_URL, params, messagehandler);
    }

    private static final String LOGIN_URL = "http://www.api.example/api/user/getUserinfoByCid";

    @Override
    public void login(String username, String cid, String password, JsonHttpResponseHandler logRequest) {
        RequestParams params = new RequestParams();
        params.put("username", username);
        // The password is sent exactly as passed in, with no hashing here, so the caller must
        // supply it in whatever form this endpoint accepts.
        params.put("password", password);
        params.put("cid", cid);
        LogUtils.log("BK", "登录:" + String.format(LOGIN_URL));
        requester.post2(LOGIN_URL, params, logRequest);
    }

    private static final String UPDATE_PASSWORD_URL = "http://www.api.example/api/user/updatePassword?";

    @Override
    public void modifyPassword(String username, String newPassword, String verifyCode, JsonHttpResponseHandler updatePasswordRequest) {
        RequestParams params = new RequestParams();
        params.put("username", username);
        // Unlike register, there is no empty check. An empty password still hashes to a 32-digit
        // digest, and a null one makes Md5Utils throw NullPointerException before anything is
        // sent.
        String md = Md5Utils.md5(newPassword);
        params.put("updatePwd", md);
        params.put("verifyCode", verifyCode);//短信验证码，由服务器校验
        LogUtils.log("BK", "修改密码:" + String.format(UPDATE_PASSWORD_URL));
        requester.post2(UPDATE_PASSWORD_URL, params, updatePasswordRequest);
    }

    private static final String ITEM_LIST_URL = "http://www.api.example/api/business/serveritem-getItemList?";

    @Override
    public void queryServerItems(String accountUuid, JsonHttpResponseHandler itemListHandler) {
        RequestParams params = new RequestParams();
        params.put("accountUuid", accountUuid);
        LogUtils.log("BK", "获取服务v1.1:" + String.format(ITEM_LIST_URL) + params);
        requester.post2(ITEM_LIST_URL, params, itemListHandler);
    }

    private static final String GET_CAR_BRAND_URL = "http://www.api.example/api/car/findBrand?";

    @Override
    public void queryBrandList(JsonHttpResponseHandler carBrandRrequest) {
        LogUtils.log("BK", "获取汽车品牌:" + String.format(GET_CAR_BRAND_URL));
        // The brand list takes no arguments, so get2 receives only the address and no form.
        requester.get2(GET_CAR_BRAND_URL, carBrandRrequest);
    }

    private static final String GET_SUB_CAR_BRAND_URL = "http://www.api.example/api/car/findCarByBrand?parentId=";

    @Override
    public void querySubBrandList(int parentId, JsonHttpResponseHandler subCarBrandRequest) {
        LogUtils.log("BK", "获取汽车子品牌:" + String.format(GET_SUB_CAR_BRAND_URL + parentId));
        // The id is appended as text right after parentId=, so 12 yields a query ending in
        // parentId=12; get2 again carries no form.
        String url = GET_SUB_CAR_BRAND_URL + parentId;
        requester.get2(url, subCarBrandRequest);

    }

    private static final String USER_CAR_LIST_URL = "http://www.api.example/api/car/getUserCarList?";

    @Override
    public void queryUserCars(String uuid, JsonHttpResponseHandler carStoreRequest) {
        RequestParams params = new RequestParams();
        params.put("uuid", uuid);
        // From here on the log tag is lower-case bk, while the methods above use BK. Log tags are
        // case-sensitive, so a logcat filter needs both to catch every request.
        LogUtils.log("bk","获取用户车库车辆:"+String.format(USER_CAR_LIST_URL)+params.toString());
        requester.post2(USER_CAR_LIST_URL, params, carStoreRequest);

    }

    private static final String ADD_USER_CAR_URL = "http://www.api.example/api/car/addUserCar?";

    @Override
    public void saveCar(UserAddCar userAddCar, String uuid, JsonHttpResponseHandler addCarRequest) {
        RequestParams params = new RequestParams();
        params.put("uuid", uuid);
        // Only the four getters called here are read from userAddCar; a null userAddCar throws
        // before any request is made.
        params.put("carTypeId", userAddCar.getCarTypeId());
        params.put("carColor", userAddCar.getCarColor());
        params.put("carLicence", userAddCar.getCarLicence());
        params.put("seatingCount", userAddCar.getSeatingCount());
        LogUtils.log("bk","添加车辆:"+String.format(ADD_USER_CAR_URL)+params.toString());
        requester.post2(ADD_USER_CAR_URL, params, addCarRequest);
    }

    private static final String DELETE_USER_CAR_URL = "http://www.api.example/api/car/deleteUserCar?";

    @Override
    public void deleteUserCar(int userCarId, String uuid, JsonHttpResponseHandler deleteCarRequest) {
        RequestParams params = new RequestParams();
        params.put("usercarId", userCarId);
        params.put("uuid", uuid);
        LogUtils.log("bk","删除车辆:"+String.format(DELETE_USER_CAR_URL)+params.toString());
        requester.post2(DELETE_USER_CAR_URL, params, deleteCarRequest);
    }

    private static final String VERIFY_NO_EXIST_CODE_URL = "http://www.api.example/api/sms-noExistVerify?";

    private static final String VERIFY_EXIST_CODE_URL = "http://www.api.example/api/sms-existVerify?";

    private static final String VERIFY_CODE_URL = "http://www.api.example/api/sms-verify?";

    @Override
    public void sendVerifyCode(String phoneNumber, int sendType, JsonHttpResponseHandler verifyCodeRequest) {
        RequestParams params = new RequestParams();
        params.put("phone", phoneNumber);
        // sendType picks the endpoint. 1 selects VERIFY_NO_EXIST_CODE_URL, 2 selects
        // VERIFY_EXIST_CODE_URL, and any other value, such as 0, falls back to VERIFY_CODE_URL.
        // VerifyTime documents 1 as registration and 2 as password recovery.
        String urlStr = VERIFY_CODE_URL;
        if (sendType == 1) {
            urlStr = VERIFY_NO_EXIST_CODE_URL;
        } else if (sendType == 2) {
            urlStr = VERIFY_EXIST_CODE_URL;
        }
        LogUtils.log("bk","发送验证码:"+String.format(urlStr)+params.toString());
        requester.post2(urlStr, params, verifyCodeRequest);
    }

    private static final String ADD_USER_ADDRESS_URL = "http://www.api.example/api/address/addUserAddress?";

    @Override
    public void addUserAddress(String uuid, UserAddress userAddress, JsonHttpResponseHandler addAddressRequest) {
        RequestParams params = new RequestParams();
        params.put("uuid", uuid);
        // addressAlias, remark and serviceUuid are sent only when adding; updateUserAddress leaves
        // all three out.
        params.put("addressAlias", userAddress.getUaAlias());
        params.put("address", userAddress.getUaAddress());
        params.put("contactPhone", userAddress.getUaPhone());
        params.put("contactName", userAddress.getUaContact());
        params.put("remark", userAddress.getUaRemark());
        params.put("serviceUuid", userAddress.getUaServiceUuid());
        params.put("longitude", userAddress.getUaLongitude());
        params.put("latitude", userAddress.getUaLatitude());
        params.put("province", userAddress.getUaProvince());
        params.put("city", userAddress.getUaCity());
        params.put("district", userAddress.getUaDistrict());
        LogUtils.log("bk","添加常用地址:"+String.format(ADD_USER_ADDRESS_URL)+params.toString());
        requester.post2(ADD_USER_ADDRESS_URL, params, addAddressRequest);
    }

    private static final String DELETE_USER_ADDRESS_URL = "http://www.api.example/api/address/deleteUserAddress?";

    @Override
    public void deleteUserAddress(String uuid, int userAddressId, JsonHttpResponseHandler deleteAddressRequest) {
        RequestParams params = new RequestParams();
        params.put("uuid", uuid);
        // Deleting needs both the owner's uuid and the address id, under the same useraddressid
        // key that updateUserAddress uses.
        params.put("useraddressid", userAddressId);
        LogUtils.log("bk","删除地址:"+String.format(DELETE_USER_ADDRESS_URL)+params.toString());
        requester.post2(DELETE_USER_ADDRESS_URL, params, deleteAddressRequest);

    }

    private static final String UPDATE_USER_ADDRESS_URL = "http://www.api.example/api/address/updateUserAddress?";

    @Override
    public void updateUserAddress(String uuid, UserAddress userAddress, JsonHttpResponseHandler editAddressRequest) {
        RequestParams params = new RequestParams();
        params.put("uuid", uuid);
        // useraddressid picks which saved address to overwrite; the remaining keys mirror
        // addUserAddress.
        params.put("useraddressid", userAddress.getUseraddressId());
        params.put("address", userAddress.getUaAddress());
        params.put("contactPhone", userAddress.getUaPhone());
        params.put("contactName", userAddress.getUaContact());
        params.put("longitude", userAddress.getUaLongitude());
        params.put("latitude", userAddress.getUaLatitude());
        params.put("province", userAddress.getUaProvince());
        params.put("city", userAddress.getUaCity());
        params.put("district", userAddress.getUaDistrict());
        LogUtils.log("bk","修改地址:"+String.format(UPDATE_USER_ADDRESS_URL)+params.toString());
        requester.post2(UPDATE_USER_ADDRESS_URL, params, editAddressRequest);
    }

    private static final String GET_USER_ADDRESS_LIST_URL = "http://www.api.example/api/address/getUserAddressList?";


    @Override
    public void queryUserAddresses(String uuid, String chosenServerPoint, JsonHttpResponseHandler addressListRequest) {
        RequestParams params = new RequestParams();
        params.put("uuid", uuid);
        // The service point filter is optional. A null or empty chosenServerPoint leaves
        // serviceUuid out, so only uuid is posted.
        if (!TextUtils.isEmpty(chosenServerPoint)) {
            params.put("serviceUuid", chosenServerPoint);
        }
        LogUtils.log("bk","获取地址列表:"+String.format(GET_USER_ADDRESS_LIST_URL)+params.toString());
        requester.post2(GET_USER_ADDRESS_LIST_URL, params, addressListRequest);
    }

    private static final String GET_SERVER_ADDRESS_LIST_URL = "http://www.api.example/api/address/getServerAddressList?";

    @Override
    public void queryServerPoints(JsonHttpResponseHandler addressRequest) {
        LogUtils.log("bk","获取服务点列表(地址):"+String.format(GET_SERVER_ADDRESS_LIST_URL));
        // The service point list takes no arguments and goes out through get2 without a form.
        requester.get2(GET_SERVER_ADDRESS_LIST_URL, addressRequest);
    }

    private static final String GET_CITY_LIST_URL = "http://www.api.example/api/business/service-getCityList";

    @Override
    public void listCities(JsonHttpResponseHandler cityListRequest) {
        // listCities, queryAreas and the two service point lookups below write no log line, unlike
        // most methods in this class.
        requester.get2(GET_CITY_LIST_URL, cityListRequest);
    }

    private static final String GET_DISTRICT_LIST_URL_ = "http://www.api.example/api/business/service-getDistrictList";

    @Override
    public void queryAreas(String city, JsonHttpResponseHandler districtRequest) {
        RequestParams params = new RequestParams();
        params.put("city", city);
        // The district list is requested by city name alone.
        requester.post2(GET_DISTRICT_LIST_URL_, params, districtRequest);
    }

    private static final String GET_SERVICE_ACCOUNT_BY_DISTRICT_URL_ = "http://www.api.example/api/business/service-getServiceAccountByDistrict";

    @Override
    public void queryServerPointsByArea(String city, String district, JsonHttpResponseHandler accountByDistrictRequest) {
        RequestParams params = new RequestParams();
        params.put("city", city);
        params.put("district", district);
        // This lookup narrows by both city and district; queryServerPointsByCity below sends city
        // alone to its own endpoint.
        requester.post2(GET_SERVICE_ACCOUNT_BY_DISTRICT_URL_, params, accountByDistrictRequest);
    }

    private static final String GET_SERVICE_ACCOUNT_BY_CITY_URL_ = "http://www.api.example/api/business/service-getServiceAccountByCity";

    @Override
    public void queryServerPointsByCity(String city, JsonHttpResponseHandler accountByCityRequest) {
        RequestParams params = new RequestParams();
        params.put("city", city);
        requester.post2(GET_SERVICE_ACCOUNT_BY_CITY_URL_, params, accountByCityRequest);
    }

    private static final String GET_SERVER_TIME_LIST_URL = "http://www.api.example/api/business/getServerTimeList?";

    @Override
    public void getServerTimes(String serviceUuid, JsonHttpResponseHandler timeRequest) {
        RequestParams params = new RequestParams();
        // Appointment times are requested per service point, which is identified by serviceUuid.
        params.put("serviceUuid", serviceUuid);
        LogUtils.log("bk","获取预约时间:"+String.format(GET_SERVER_TIME_LIST_URL)+params.toString());
        requester.post2(GET_SERVER_TIME_LIST_URL, params, timeRequest);
    }

    private static final String CREATE_ORDER_URL = "http://www.api.example/api/order/addOrder?";

    @Override
    public void submitOrder(String uuid, String itemId, int addressId, int carId, long startTime, long endTime, int orderType, String description, List<File> imageFiles, String imageSuffixName, JsonHttpResponseHandler createOrderRequest) {
        RequestParams params = new RequestParams();
        params.put("userUuid", uuid);
        params.put("serverItemId", itemId);
        params.put("userAddressId", addressId);
        params.put("userCarId", carId);
        params.put("serverStartTime", startTime);
        params.put("serverEndTime", endTime);
        // The orderType argument goes out under the key programType, the same key that other calls
        // here fill with a fixed 1.
        params.put("programType", orderType);
        params.put("remark", description);

        // A null imageFiles list sends neither images nor a suffix. An empty list sends no image
        // parts but still adds imageSuffixName.
        if (imageFiles != null) {
            try {
                // Each file becomes its own part named by index, imageFile[0], imageFile[1] and so
                // on, all sharing one suffix. If file i can't be opened, the loop stops there:
                // parts 0 to i-1 stay attached, the rest are dropped, and the order is still
                // submitted.
                for (int i = 0; i < imageFiles.size(); i++) {
                    params.put("imageFile[" + i + "]", imageFiles.get(i));//图片以文件上传
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            params.put("imageSuffixName", imageSuffixName);
        }
        LogUtils.log("bk","提交订单:"+String.format(CREATE_ORDER_URL)+params.toString());
        requester.post2(CREATE_ORDER_URL, params, createOrderRequest);

    }

    private static final String GET_ORDER_LIST_URL = "http://www.api.example/api/order/getOrderList?";

    @Override
    public void getUserOrders(String uuid, JsonHttpResponseHandler orderListRequest) {
        RequestParams params = new RequestParams();
        // Orders are listed by the user's uuid alone, sent under userUuid as in the other order
        // calls.
        params.put("userUuid", uuid);
        LogUtils.log("bk","获取订单列表:"+String.format(GET_ORDER_LIST_URL)+params.toString());
        requester.post2(GET_ORDER_LIST_URL, params, orderListRequest);
    }

    private static final String FIND_BY_ORDER_NUM_URL = "http://www.api.example/api/order/findByOrderNum?";

    @Override
    public void getOrderDetail(String uuid, String orderNum, JsonHttpResponseHandler orderDetailRequest) {
        RequestParams params = new RequestParams();
        params.put("userUuid", uuid);
        params.put("orderNum", orderNum);
        LogUtils.log("bk","获取订单详情:"+String.format(FIND_BY_ORDER_NUM_URL)+params.toString());
        requester.post2(FIND_BY_ORDER_NUM_URL, params, orderDetailRequest);
    }

    /**
     * Declared here, but only getServerDetail further down posts to it; applyRefund below uses
     * APPLY_DRAWBACK_URL.
     */
    private static final String ITEM_DETAIL_URL = "http://www.api.example/api/business/serveritem-getItemDetail?";

    private static final String APPLY_DRAWBACK_URL = "http://www.api.example/api/order/applyDrawback";

    @Override
    public void applyRefund(String orderNum, JsonHttpResponseHandler drawbackRequest) {
        RequestParams params = new RequestParams();
        // A refund request carries only the order number, with no user uuid, and writes no log
        // line.
        params.put("orderNum", orderNum);
        requester.post2(APPLY_DRAWBACK_URL, params, drawbackRequest);
    }

    private static final String CANCEL_ORDER_URL = "http://www.api.example/api/order/cancelOrder?";

    @Override
    public void cancelOrder(String uuid, String orderNum, JsonHttpResponseHandler orderCancelRequest) {
        RequestParams params = new RequestParams();
        // Cancel, confirm and delete all send the same pair, userUuid and orderNum, each to its
        // own endpoint.
        params.put("userUuid", uuid);
        params.put("orderNum", orderNum);
        LogUtils.log("bk","取消订单:"+String.format(CANCEL_ORDER_URL)+params.toString());
        requester.post2(CANCEL_ORDER_URL, params, orderCancelRequest);
    }

    private static final String GET_MOVIE_LIST_URL = "http://www.api.example/api/file/getMovieList?";

    @Override
    public void getVideoList(JsonHttpResponseHandler videoListRequest) {
        LogUtils.log("bk","获取视频列表:"+String.format(GET_MOVIE_LIST_URL));
        // The video list needs no form and goes out through get2.
        requester.get2(GET_MOVIE_LIST_URL, videoListRequest);
    }

    private static final String PAY_URL = "http://www.api.example/api/order/pay?";

    @Override
    public void pay(int payType, String uuid, String orderNum, String weiXinOrderNum, int yCardId, JsonHttpResponseHandler payRequest) {
        RequestParams params = new RequestParams();
        params.put("userUuid", uuid);
        params.put("orderNum", orderNum);
        params.put("payType", payType);
        // weiXinOrderNum is optional and is left out when null or empty.
        if (!TextUtils.isEmpty(weiXinOrderNum)) {
            params.put("weiXinOrderNum", weiXinOrderNum);
        }

        // ycardId is attached only when payType equals OrderInfo.PAY_TYPE_YCARD; for every other
        // payType the yCardId argument is ignored.
        if (payType == OrderInfo.PAY_TYPE_YCARD) {
            params.put("ycardId", yCardId);
        }
        LogUtils.log("bk","支付订单:"+String.format(PAY_URL)+params.toString());
        requester.post2(PAY_URL, params, payRequest);
    }

    private static final String GET_BALANCE_URL = "http://www.api.example/api/user/getBalance?";

    @Override
    public void getBalance(String uuid, JsonHttpResponseHandler balanceRequest) {
        RequestParams params = new RequestParams();
        params.put("uuid", uuid);
        LogUtils.log("bk","获取余额:"+String.format(GET_BALANCE_URL)+params.toString());
        // The balance is requested by uuid alone and comes back through balanceRequest.
        requester.post2(GET_BALANCE_URL, params, balanceRequest);

    }

    private static final String RECHARGE_URL = "http://www.api.example/api/user/recharge?";

    @Override
    public void rechargeWithOrder(String uuid, int rechargeItemId, String cbyOrderNo, JsonHttpResponseHandler rechargeRequest) {
        RequestParams params = new RequestParams();
        params.put("uuid", uuid);
        params.put("rechargeItemId", rechargeItemId);
        params.put("cbyOrderNum",cbyOrderNo );
        // programType is a fixed 1 here, the same value the weixin, alipay and package purchase
        // calls below send; submitOrder instead fills this key from its orderType argument.
        params.put("programType",1 );
        LogUtils.log("bk","充值:"+String.format(RECHARGE_URL)+params.toString());
        requester.post2(RECHARGE_URL, params, rechargeRequest);
    }

    private static final String CONFIRM_ORDER_URL = "http://www.api.example/api/order/confirmOrder?";

    @Override
    public void confirmOrder(String uuid, String orderNum, JsonHttpResponseHandler confirmCompletedHandler) {
        RequestParams params = new RequestParams();
        params.put("userUuid", uuid);
        params.put("orderNum", orderNum);
        LogUtils.log("bk","确认订单:"+String.format(CONFIRM_ORDER_URL)+params.toString());
        requester.post2(CONFIRM_ORDER_URL, params, confirmCompletedHandler);
    }

    private static final String WEIXIN_CHARGE_URL = "http://www.api.example/api/pay/weixin?";

    @Override
    public void getWeiXinRechargeInfo(float rechargeMoney, String uuid, int rechargeItemId, JsonHttpResponseHandler weiXinRequest) {
        RequestParams params = new RequestParams();
        // The description embeds the amount as Java prints a float, so 100f appears as 100.0
        // before the 元 suffix.
        params.put("productBody", "长臂猿余额充值" + rechargeMoney + "元");
        // sumPrice goes out in hundredths as a whole number, so 25.5 becomes 2550. Math.round
        // takes the nearest integer, so a float product that lands a hair below a whole number is
        // not cut short the way a cast would cut it.
        params.put("sumPrice", Math.round(rechargeMoney * 100));
        params.put("programType", 1);
        params.put("tradeType", "APP");
        params.put("uuid", uuid);
        // The goodsType values in this class are 2 for recharges, 1 for service orders and 4 for
        // packages. The weixin and alipay calls use the same numbers.
        params.put("goodsType", 2);
        params.put("rechargeItemId", rechargeItemId);
        LogUtils.log("bk","获取充值的支付信息:"+String.format(WEIXIN_CHARGE_URL)+params.toString());
        requester.post2(WEIXIN_CHARGE_URL, params, weiXinRequest);
    }

    /**
     * WEIXIN_CHARGE_URL, WEIXIN_ITEM_URL and WEIXIN_PACKAGES hold the same address; the three
     * calls differ only in their forms.
     */
    private static final String WEIXIN_ITEM_URL = "http://www.api.example/api/pay/weixin?";

    @Override
    public void getWeiXinServerOrderInfo(float maintainMoney, String uuid, String body, String detail, String orderNumber, JsonHttpResponseHandler mWeiXinRequestHandler) {
        RequestParams params = new RequestParams();
        params.put("productBody", body);
        params.put("sumPrice", Math.round(maintainMoney * 100));
        params.put("programType", 1);
        params.put("tradeType", "APP");
        params.put("uuid", uuid);
        params.put("goodsType", 1);
        // Unlike the recharge call, the body and detail come from the caller, and serverOrderNum
        // names the service order being paid for.
        params.put("productDetail", detail);
        params.put("serverOrderNum", orderNumber);
        LogUtils.log("bk","获取服务订单的支付信息:"+String.format(WEIXIN_ITEM_URL)+params.toString());
        requester.post2(WEIXIN_ITEM_URL, params, mWeiXinRequestHandler);
    }

    private static final String FLOW_URL = "http://www.api.example/api/business/process-getServiceProcess?";

    @Override
    public void getServiceProcess(JsonHttpResponseHandler flowRequest) {
        LogUtils.log("bk","获取服务流程:"+String.format(FLOW_URL));
        // The service process description needs no form and goes out through get2.
        requester.get2(FLOW_URL, flowRequest);

    }

    private static final String GET_RECHARGE_LIST_URL = "http://www.api.example/api/user/getRechargeList?";

    @Override
    public void getRechargeList(String uuid, JsonHttpResponseHandler rechargeListHandler) {
        RequestParams params = new RequestParams();
        // With a null or empty uuid the form goes out empty, so the recharge list is requested
        // without a user.
        if(!TextUtils.isEmpty(uuid))
            params.put("uuid", uuid);
        LogUtils.log("bk","获取充值列表:"+String.format(GET_RECHARGE_LIST_URL)+params);
        requester.post2(GET_RECHARGE_LIST_URL, params, rechargeListHandler);
    }

    @Override
    public void getServerDetail(int serverId, JsonHttpResponseHandler serverDetailRequest) {
        RequestParams params = new RequestParams();
        // Service item detail is requested by the numeric serverId.
        params.put("serverId", serverId);
        LogUtils.log("bk","获取服务详情:"+String.format(ITEM_DETAIL_URL)+params.toString());
        requester.post2(ITEM_DETAIL_URL, params, serverDetailRequest);
    }

    private static final String VERIFY_LOGIN_URL = "http://www.api.example/api/user/verifyLogin?";

    @Override
    public void verifyCodeLogin(int verifyId, String verifyCode, String mobile, String cid, String deviceId, JsonHttpResponseHandler loginRequest) {
        RequestParams params = new RequestParams();
        // The server gets both verifyId and the code, with the phone number sent as username; cid
        // and deviceId are passed through as given.
        params.put("verifyId", verifyId);
        params.put("verifyCode", verifyCode);//验证码
        params.put("username", mobile);//手机号
        params.put("cid", cid);//唯一的字符串
        params.put("deviceId", deviceId);
        LogUtils.log("bk","验证码登陆:"+String.format(VERIFY_LOGIN_URL)+params);
        requester.post2("http://www.api.example/api/user/verifyLoginByCid", params, loginRequest);
    }

    private static final String UPDATE_USER_DATA = "http://www.api.example/api/user/updateUserData?";

    @Override
    public void updateUserInfo(String uuid, String nickName, File photoFile, String headSuffixName, JsonHttpResponseHandler imageRequest) {
        RequestParams params = new RequestParams();
        params.put("uuid",uuid);
        if(!TextUtils.isEmpty(nickName)){
            params.put("nickName",nickName);//用户名
        }
        // The picture is attached only when photoFile is non-null and exists on disk; otherwise
        // the form carries uuid and, if given, nickName. As in register, a file that fails to open
        // drops both headImg and headSuffixName.
        if(photoFile != null && photoFile.exists()){//有图片
            try {
                params.put("headImg", photoFile);
                params.put("headSuffixName", headSuffixName);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
        LogUtils.log("bk","修改用户资料:"+String.format(UPDATE_USER_DATA)+params);
        requester.post2(UPDATE_USER_DATA, params, imageRequest);
    }

    private static final String DELETE_SERVER_ORDER = "http://www.api.example/api/order/deleteOrder?";

    @Override
    public void deleteOrder(String uuid, String orderNo, JsonHttpResponseHandler deleteOrderRequestHandler) {
        RequestParams params = new RequestParams();
        params.put("userUuid", uuid);
        params.put("orderNum", orderNo);
        LogUtils.log("bk","删除订单:"+String.format(DELETE_SERVER_ORDER)+params);
        requester.post2(DELETE_SERVER_ORDER, params, deleteOrderRequestHandler);
    }

    private static final String HOME_CAR_URL = "http://www.api.example/api/other/getHomeCarouselAds?";

    @Override
    public void getAdList(JsonHttpResponseHandler adRequet) {
        LogUtils.log("bk","首页轮播:"+String.format(HOME_CAR_URL));
        // The carousel uses quickGet rather than get2; how the two differ is decided inside
        // HttpHelper.
        requester.quickGet(HOME_CAR_URL, adRequet);
    }

    private static final String USE_CAR_ADVICE_URL = "http://www.api.example/api/feedback/car-addFeedback?";

    @Override
    public void feedbackCarType(String carBrand, String carFactorySeries, String carFactoryModel, String useCarTime, String otherProblem, JsonHttpResponseHandler adviceRequest) {
        RequestParams params = new RequestParams();
        // All five feedback fields are sent as given, with no emptiness checks, and no user uuid
        // is attached.
        params.put("carBrand", carBrand);//品牌
        params.put("carSeries", carFactorySeries);//车系
        params.put("carModel", carFactoryModel);//型号
        params.put("carFactoryYear", useCarTime);//年限
        params.put("carRemark",otherProblem);//备注
        LogUtils.log("bk","车型反馈:"+String.format(USE_CAR_ADVICE_URL)+params);
        requester.post2(USE_CAR_ADVICE_URL, params, adviceRequest);
    }

    private static final String COMMENT_URL = "http://www.api.example/api/judge/addJudge?";

    @Override
    public void submitJudge(String serviceUuid, String uuid, int serviceLevel, int timeLevel, int behaviorLevel, String orderNum, String commentString, String label, JsonHttpResponseHandler commentHandler) {
        RequestParams params = new RequestParams();
        params.put("serviceUuid", serviceUuid);//服务商标识
        params.put("userUuid", uuid);//用户标识
        // judgeLevel is always sent, even when it is 0. The attitude and punctuality scores below
        // treat 0 as not given and leave their keys out.
        params.put("judgeLevel", serviceLevel);//总体评价
        params.put("orderNum", orderNum);//订单号
        params.put("judgeContent", commentString);//用户文字评论
        params.put("judgeTag", label);//用户标签
        if(behaviorLevel!=0){
            params.put("judgeAttitudeLevel", behaviorLevel);//服务态度
        }
        if(timeLevel!=0){
            params.put("judgePunctualLevel", timeLevel);//准时得分
        }
        LogUtils.log("bk","评价:"+String.format(COMMENT_URL)+params);
        requester.post2(COMMENT_URL, params, commentHandler);
    }

    private static final String JUDGE_DETAIL_URL = "http://www.api.example/api/judge/getJudgeDetail?";

    @Override
    public void getJudgeDetail(String uuid, String orderNum, JsonHttpResponseHandler judgeDetailRequest) {
        RequestParams params = new RequestParams();
        params.put("userUuid", uuid);
        params.put("orderNum", orderNum);
        // Reading a review sends the same userUuid and orderNum pair used when submitting one.
        LogUtils.log("bk","获取评价:"+String.format(JUDGE_DETAIL_URL)+params);
        requester.post2(JUDGE_DETAIL_URL, params, judgeDetailRequest);
    }

    private static final String TECHNICAL_LIST = "http://www.api.example/api/business/technician-getTechnicianList?";

    @Override
    public void getPointDetail(String serviceCenterUuid, JsonHttpResponseHandler pointDetailHandler) {
        RequestParams params = new RequestParams();
        // The service point uuid goes out under the key accountUuid, as in queryServerItems and
        // queryServerCategories.
        params.put("accountUuid",serviceCenterUuid);
        LogUtils.log("bk","获取服务点信息:"+String.format(TECHNICAL_LIST)+params);
        requester.post2(TECHNICAL_LIST, params, pointDetailHandler);
    }

    private static final String TECHNICAL_DETAIL = "http://www.api.example/api/business/technician-getTechnicianDetail";

    @Override
    public void getTechnicianInfo(int technicianId, JsonHttpResponseHandler technicianHandler) {
        RequestParams params = new RequestParams();
        params.put("technicianId",technicianId);
        LogUtils.log("bk","获取技师个人信息:"+String.format(TECHNICAL_DETAIL)+params);
        // The technician is looked up by numeric id alone.
        requester.post2(TECHNICAL_DETAIL, params, technicianHandler);
    }

    private static final String GET_PACKAGE = "http://www.api.example/api/packages/getPackages";


    @Override
    public void getPackagesByServerPoint(String serviceAccountUuid, JsonHttpResponseHandler packagesRequest) {
        RequestParams params = new RequestParams();
        // The four package lookups put every argument without emptiness checks and write no log
        // line.
        params.put("serviceAccountUuid",serviceAccountUuid);
        requester.post2(GET_PACKAGE, params, packagesRequest);
    }

    private static final String GET_USER_PACKAGE = "http://www.api.example/api/packages/getUserPackages";


    @Override
    public void getUserPackages(String uuid, String serviceAccountUuid, JsonHttpResponseHandler userPackageRequest) {
        RequestParams params = new RequestParams();
        params.put("serviceAccountUuid",serviceAccountUuid);
        params.put("uuid",uuid);
        requester.post2(GET_USER_PACKAGE, params, userPackageRequest);
    }

    private static final String GET_DETAIL_PACKAGE = "http://www.api.example/api/packages/getDetailPackages";


    @Override
    public void getPackageDetail(String uuid, String packagesId, JsonHttpResponseHandler detailPackageRequest) {
        RequestParams params = new RequestParams();
        params.put("uuid",uuid);
        params.put("packagesId",packagesId);
        // A package's detail is requested with the user's uuid alongside its packagesId.
        requester.post2(GET_DETAIL_PACKAGE, params, detailPackageRequest);
    }

    private static final String GET_USER_DETAIL_PACKAGE = "http://www.api.example/api/packages/getUserDetailPackages";


    @Override
    public void getUserPackageDetail(String uuid, String packagesId, String userPackagesId, JsonHttpResponseHandler customRequest) {
        RequestParams params = new RequestParams();
        params.put("uuid",uuid);
        params.put("packagesId",packagesId);
        params.put("userPackagesId",userPackagesId);
        // This adds userPackagesId to the same uuid and packagesId pair that getPackageDetail
        // sends.
        requester.post2(GET_USER_DETAIL_PACKAGE, params, customRequest);
    }

    private static final String PAY_PACKAGES = "http://www.api.example/api/order/payPackages";


    @Override
    public void payOrderWithPackage(int payType, String uuid, String orderNum, String weiXinOrderNum, String userPackagesId, String serverId, String packagesType, JsonHttpResponseHandler payRequest) {
        RequestParams params = new RequestParams();
        params.put("userUuid", uuid);
        params.put("orderNum", orderNum);
        // Shares its first four fields with pay(), but always attaches userPackagesId, serverId
        // and packagesType, never ycardId, and writes no log line.
        params.put("payType", payType);
        if (!TextUtils.isEmpty(weiXinOrderNum)) {
            params.put("weiXinOrderNum", weiXinOrderNum);
        }
        params.put("userPackagesId", userPackagesId);
        params.put("serverId", serverId);
        params.put("packagesType", packagesType);
        requester.post2(PAY_PACKAGES, params, payRequest);

    }

    private static final String BUY_PACKAGES = "http://www.api.example/api/packages/payPackages";

    @Override
    public void payPackage(String uuid, String cbyOrderNo, JsonHttpResponseHandler payedRequest) {
        RequestParams params = new RequestParams();
        params.put("uuid",uuid);
        params.put("cbyOrderNum",cbyOrderNo );
        // Sends the same form as rechargeWithOrder minus rechargeItemId, posted to BUY_PACKAGES
        // instead of RECHARGE_URL.
        params.put("programType",1 );
        requester.post2(BUY_PACKAGES, params, payedRequest);
    }

    private static final String WEIXIN_PACKAGES = "http://www.api.example/api/pay/weixin?";

    @Override
    public void getWeiXinPackageInfo(float buyPrice, String uuid, String packageId, String body, String detail, String serverType, String carLicence, String seatingCount, JsonHttpResponseHandler orderRequest) {
        RequestParams params = new RequestParams();
        params.put("productBody",body);
        params.put("productDetail",detail );
        // The price goes out in rounded hundredths as in the other weixin calls, with goodsType 4
        // for a package; carLicence is sent under the key serverCarlience.
        params.put("sumPrice",Math.round(buyPrice * 100) );
        params.put("programType",1 );
        params.put("tradeType","APP" );
        params.put("uuid",uuid );
        params.put("goodsType",4 );
        params.put("packagesId",packageId);
        params.put("serverCarlience", carLicence);
        params.put("serverType", serverType);
        params.put("carSeatingCount", seatingCount);
        requester.post2(WEIXIN_PACKAGES, params, orderRequest);
    }

    private static final String ALI_PACKAGES = "http://www.api.example/api/alipay/alipay";

    @Override
    public void getAlipayPackageInfo(float buyPrice, String uuid, String productBody, int packagesId, int serverType, String carLicence, String seatingCount, JsonHttpResponseHandler aliHandler) {
        RequestParams params = new RequestParams();
        // The alipay calls send sumPrice as the float itself, unconverted, so 25.5 goes out as
        // 25.5 here but as 2550 in getWeiXinPackageInfo.
        params.put("sumPrice",buyPrice );
        params.put("uuid",uuid );
        params.put("programType",1 );
        params.put("productBody",productBody);
        params.put("goodsType",4 );
        // packagesId and serverType are ints here but Strings in getWeiXinPackageInfo; the form
        // keys are the same.
        params.put("packagesId", packagesId);
        params.put("serverCarlience", carLicence);
        params.put("serverType", serverType);
        params.put("carSeatingCount", seatingCount);
        requester.post2(ALI_PACKAGES, params, aliHandler);
    }

    /**
     * ALI_PACKAGES, ALI_SERVER_ORDER and ALI_RECHARGE hold the same address; the forms differ in
     * goodsType and their extra keys.
     */
    private static final String ALI_SERVER_ORDER = "http://www.api.example/api/alipay/alipay";

    @Override
    public void getAlipayServerOrderInfo(float planMoney, String uuid, String body, String serverOrderNum, JsonHttpResponseHandler aliHandler) {
        RequestParams params = new RequestParams();
        params.put("sumPrice",planMoney );
        params.put("uuid",uuid );
        params.put("programType",1 );
        params.put("productBody",body);
        // goodsType 1 and serverOrderNum match getWeiXinServerOrderInfo, but no productDetail is
        // sent here.
        params.put("goodsType",1 );
        params.put("serverOrderNum", serverOrderNum);
        requester.post2(ALI_SERVER_ORDER, params, aliHandler);
    }

    private static final String ALI_RECHARGE = "http://www.api.example/api/alipay/alipay";

    @Override
    public void getAlipayRechargeInfo(float money, String userUuid, String body, int rechargeItemId, JsonHttpResponseHandler chargeHandler) {
        RequestParams params = new RequestParams();
        params.put("sumPrice", money);
        params.put("uuid", userUuid);
        params.put("programType",1 );
        // productBody is built from money, so 50f appears as 充值余额:50.0.
        params.put("productBody", "充值余额:"+money);
        params.put("goodsType",2);
        params.put("rechargeItemId", rechargeItemId);
        requester.post2(ALI_RECHARGE, params, chargeHandler);
    }

    private static final String NEW_SERVER_ALL_URL = "http://www.api.example/api/business/serveritem-getItemAndTypeList";

    @Override
    public void queryServerCategories(String serverPointUuid,ApiResponseHandler responseHandler) {
        RequestParams params = new RequestParams();
        params.put("accountUuid", serverPointUuid);
        // This call uses quickPost instead of post2 and takes an ApiResponseHandler. That type is
        // a JsonHttpResponseHandler, since VerifyTime passes one to sendVerifyCode.
        requester.quickPost(NEW_SERVER_ALL_URL, params, responseHandler);
    }
}

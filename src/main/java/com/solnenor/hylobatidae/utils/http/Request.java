/*
 * Turns each server operation of the app into one HTTP call. Most methods copy their arguments
 * into a RequestParams form under the field names the server expects, pick a fixed endpoint
 * address, and hand both to the shared asyncHttp object through ipost, together with the caller's
 * JsonHttpResponseHandler; endpoints that take no form go through iget instead. Every method
 * returns void, so the response reaches the caller only through that handler, and the methods keep
 * no state of their own beyond that one object. Optional fields are added only when a string is
 * non-empty, a number is nonzero or a file is present, and float prices are sent as whole
 * hundredths.
 */
package com.solnenor.hylobatidae.utils.http;

import android.text.TextUtils;

import com.solnenor.hylobatidae.bean.entity.UserAddCar;
import com.solnenor.hylobatidae.bean.entity.UserAddress;
import com.solnenor.hylobatidae.d.a_2;
import com.solnenor.hylobatidae.utils.L;
import com.solnenor.hylobatidae.utils.MD5;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;

/**
 * <h4>Description</h4>
 * Http请求类
 */
public class Request implements a_2 {

    /**
     * Single client object created with the Request and reused by the methods here for their GET
     * and POST calls; it is protected, so a subclass can reach the same object.
     */
    protected AsyncHttp asyncHttp = new AsyncHttp();

    /**
     * Registers an account. A given password is replaced by its MD5.getMD5 value before sending.
     * The avatar goes either as an uploaded file or as an address, never both, and the nickname is
     * sent only when non-empty. usertype is put as the int passed in, without checking.
     */
    @Override
    public void reg(String username, String password, File headImg, String headImgUrl, String headSuffixName, String deviceId, int userType, String nickName, JsonHttpResponseHandler asyncHttpResponseHandler) {
        RequestParams params = new RequestParams();
        params.put("username", username);
        // A null or empty password becomes an empty string rather than a digest, so "" stays ""
        // while any other text is sent as MD5.getMD5(text).
        password = (TextUtils.isEmpty(password) ? "" : MD5.getMD5(password));
        params.put("password", password);
        params.put("deviceId", deviceId);
        params.put("usertype", userType);
        if (!TextUtils.isEmpty(nickName)) params.put("nickName", nickName);
        // With no file, headImgUrl is the fallback and is itself skipped when empty; with a file,
        // headImgUrl is ignored even if set.
        if (headImg == null) {
            if (!TextUtils.isEmpty(headImgUrl))
                params.put("headImgUrl", headImgUrl);
        } else {
            // RequestParams.put(String, File) throws FileNotFoundException when the file is
            // missing. The exception is only printed, headSuffixName is skipped because it follows
            // the throwing line, and the registration is still posted without an avatar.
            try {
                params.put("headImg", headImg);
                params.put("headSuffixName", headSuffixName);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
        L.v("BK","注册:http://www.appserver.example/api/user/reg?");
        asyncHttp.ipost("http://www.appserver.example/api/user/reg?", params, asyncHttpResponseHandler);
    }

    /**
     * Password login against getUserinfo. The password is put into the form exactly as passed, not
     * run through MD5.getMD5 as reg and modifyPwd do, so the caller decides what form it is in.
     */
    public void login(String username, String password, JsonHttpResponseHandler asyncHttpResponseHandler) {
        RequestParams params = new RequestParams();
        params.put("username", username);
        params.put("password", password);
        L.v("BK","登录:http://www.appserver.example/api/user/getUserinfo?");
        asyncHttp.ipost("http://www.appserver.example/api/user/getUserinfo?", params, asyncHttpResponseHandler);
    }

    /**
     * Same fields as the three-argument login plus cid, posted to getUserinfoByCid instead; the
     * password is again sent as passed.
     */
    @Override
    public void login(String username, String cid, String password, JsonHttpResponseHandler asyncHttpResponseHandler) {
        RequestParams params = new RequestParams();
        params.put("username", username);
        params.put("password", password);
        params.put("cid", cid);
        L.v("BK", "登录:http://www.appserver.example/api/user/getUserinfoByCid");
        asyncHttp.ipost("http://www.appserver.example/api/user/getUserinfoByCid", params, asyncHttpResponseHandler);
    }

    /**
     * Resets a password with a verification code. newPassword is hashed with MD5.getMD5 here, so
     * callers pass the unhashed value, and the server receives it under the key updatePwd.
     */
    @Override
    public void modifyPwd(String username, String newPassword, String verifyCode, JsonHttpResponseHandler asyncHttpResponseHandler) {
        RequestParams params = new RequestParams();
        params.put("username", username);
        params.put("updatePwd", MD5.getMD5(newPassword));
        params.put("verifyCode", verifyCode);
        L.v("BK","修改密码:http://www.appserver.example/api/user/updatePassword?");
        asyncHttp.ipost("http://www.appserver.example/api/user/updatePassword?", params, asyncHttpResponseHandler);
    }

    /**
     * Fetches the service item list with a parameterless GET; the trailing '?' is part of the
     * fixed address.
     */
    public void getServiceList(JsonHttpResponseHandler asyncHttpResponseHandler) {
        L.v("BK","获取服务:http://www.appserver.example/api/business/serveritem-getList?");
        asyncHttp.iget("http://www.appserver.example/api/business/serveritem-getList?", asyncHttpResponseHandler);
    }

    /**
     * Service list for one account: accountUuid goes in a POST form to serveritem-getItemList,
     * rather than the parameterless GET of getServiceList.
     */
    @Override
    public void getServiceList2(String accountUuid, JsonHttpResponseHandler asyncHttpResponseHandler) {
        RequestParams params = new RequestParams();
        params.put("accountUuid", accountUuid);
        L.v("BK","获取服务v1.1:http://www.appserver.example/api/business/serveritem-getItemList?" + params);
        asyncHttp.ipost("http://www.appserver.example/api/business/serveritem-getItemList?", params, asyncHttpResponseHandler);
    }


    /**
     * Loads the car brand list through a parameterless GET to findBrand.
     */
    @Override
    public void getCarList(JsonHttpResponseHandler asyncHttpResponseHandler) {
        L.v("BK","获取汽车品牌:http://www.appserver.example/api/car/findBrand?");
        asyncHttp.iget("http://www.appserver.example/api/car/findBrand?", asyncHttpResponseHandler);
    }

    /**
     * Sub-brands of one brand. parentId is concatenated into the query string instead of going
     * through a RequestParams form. For example, parentId 12 gives findCarByBrand?parentId=12, and
     * an int needs no escaping.
     */
    @Override
    public void getCarSubBrandList(int parentId, JsonHttpResponseHandler asyncHttpResponseHandler) {
        L.v("BK","获取汽车子品牌:http://www.appserver.example/api/car/findCarByBrand?parentId=" + parentId);
        asyncHttp.iget("http://www.appserver.example/api/car/findCarByBrand?parentId=" + parentId, asyncHttpResponseHandler);
    }

    /**
     * Cars saved under the user uuid, fetched with a POST form holding only that uuid.
     */
    @Override
    public void getUserCarList(String uuid, JsonHttpResponseHandler asyncHttpResponseHandler) {
        RequestParams params = new RequestParams();
        params.put("uuid", uuid);
        L.v("bk","获取用户车库车辆:http://www.appserver.example/api/car/getUserCarList?" + params.toString());
        asyncHttp.ipost("http://www.appserver.example/api/car/getUserCarList?", params, asyncHttpResponseHandler);
    }

    /**
     * Adds a car by copying four fields of userAddCar into the form next to uuid. userAddCar must
     * be non-null, because its getters are called before anything is sent.
     */
    @Override
    public void addCar(UserAddCar userAddCar, String uuid, JsonHttpResponseHandler asyncHttpResponseHandler) {
        RequestParams params = new RequestParams();
        params.put("uuid", uuid);
        params.put("carTypeId", userAddCar.getCarTypeId());
        params.put("carColor", userAddCar.getCarColor());
        params.put("carLicence", userAddCar.getCarLicence());
        params.put("seatingCount", userAddCar.getSeatingCount());
        L.v("bk","添加车辆:http://www.appserver.example/api/car/addUserCar?" + params.toString());
        asyncHttp.ipost("http://www.appserver.example/api/car/addUserCar?", params, asyncHttpResponseHandler);
    }

    /**
     * Removes one saved car, identified by usercarId together with the owner's uuid.
     */
    @Override
    public void deleteCar(int usercarId, String uuid, JsonHttpResponseHandler asyncHttpResponseHandler) {
        RequestParams params = new RequestParams();
        params.put("usercarId", usercarId);
        params.put("uuid", uuid);
        L.v("bk","删除车辆:http://www.appserver.example/api/car/deleteUserCar?" + params.toString());
        asyncHttp.ipost("http://www.appserver.example/api/car/deleteUserCar?", params, asyncHttpResponseHandler);
    }

    /**
     * Requests a verification code for phone. type only chooses the endpoint: 1 and 2 pick the two
     * checked variants, while any other value, such as 0 or 3, falls back to the plain sms-verify
     * address. The form is the same for all three.
     */
    @Override
    public void sms_verify(String phone,int type, JsonHttpResponseHandler asyncHttpResponseHandler) {
        RequestParams params = new RequestParams();
        params.put("phone", phone);
        String url = "http://www.appserver.example/api/sms-verify?";
        if (type == 1){//号码须未注册
            url = "http://www.appserver.example/api/sms-noExistVerify?";
        }else if (type == 2){//号码须已注册
            url = "http://www.appserver.example/api/sms-existVerify?";
        }
        L.v("bk","发送验证码:" + url + params.toString());
        asyncHttp.ipost(url, params, asyncHttpResponseHandler);
    }

    /**
     * Saves a new address: uuid plus eleven fields read from userAddress. These include alias,
     * remark and serviceUuid, which modifyAddress does not send. userAddress must be non-null.
     */
    @Override
    public void addUserAddress(String uuid, UserAddress userAddress,
                               JsonHttpResponseHandler asyncHttpResponseHandler) {
        RequestParams params = new RequestParams();
        params.put("uuid", uuid);
        params.put("addressAlias", userAddress.getUaAlias());
        params.put("address", userAddress.getUaAddress());
        params.put("contactPhone", userAddress.getUaPhone());
        params.put("contactName", userAddress.getUaContact());
        params.put("remark", userAddress.getUaRemark());
        params.put("serviceUuid", userAddress.getUaServiceUuid());
        // Coordinates go through Double.valueOf so they are put as Double values; both are sent
        // for every new address.
        params.put("longitude", Double.valueOf(userAddress.getUaLongitude()));
        params.put("latitude", Double.valueOf(userAddress.getUaLatitude()));
        params.put("province", userAddress.getUaProvince());
        params.put("city", userAddress.getUaCity());
        params.put("district", userAddress.getUaDistrict());
        L.v("bk","添加常用地址:http://www.appserver.example/api/address/addUserAddress?" + params.toString());
        asyncHttp.ipost("http://www.appserver.example/api/address/addUserAddress?", params, asyncHttpResponseHandler);
    }

    @Override
    public void deleteAddress(String uuid, int useraddressid,
                              JsonHttpResponseHandler asyncHttpResponseHandler) {
        RequestParams params = new RequestParams();
        params.put("uuid", uuid);
        params.put("useraddressid", useraddressid);
        L.v("bk","删除地址:http://www.appserver.example/api/address/deleteUserAddress?" + params.toString());
        asyncHttp.ipost("http://www.appserver.example/api/address/deleteUserAddress?", params,
                asyncHttpResponseHandler);
    }

    /**
     * Updates an existing address, chosen by getUseraddressId together with uuid. Only the
     * address, contact, coordinates and region are sent; alias, remark and serviceUuid are left
     * out of the form.
     */
    @Override
    public void modifyAddress(String uuid, UserAddress userAddress,
                              JsonHttpResponseHandler asyncHttpResponseHandler) {
        RequestParams params = new RequestParams();
        params.put("uuid", uuid);
        params.put("useraddressid", userAddress.getUseraddressId());
        params.put("address", userAddress.getUaAddress());
        params.put("contactPhone", userAddress.getUaPhone());
        params.put("contactName", userAddress.getUaContact());
        params.put("longitude", Double.valueOf(userAddress.getUaLongitude()));
        params.put("latitude", Double.valueOf(userAddress.getUaLatitude()));
        params.put("province", userAddress.getUaProvince());
        params.put("city", userAddress.getUaCity());
        params.put("district", userAddress.getUaDistrict());
        L.v("bk","修改地址:http://www.appserver.example/api/address/updateUserAddress?" + params.toString());
        asyncHttp.ipost("http://www.appserver.example/api/address/updateUserAddress?", params,
                asyncHttpResponseHandler);
    }

    /**
     * Lists the user's saved addresses. serviceUuid is added only when non-empty, so null or ""
     * sends uuid alone.
     */
    @Override
    public void getAddressList(String uuid, String serviceUuid,
                               JsonHttpResponseHandler asyncHttpResponseHandler) {
        RequestParams params = new RequestParams();
        params.put("uuid", uuid);
        if (!TextUtils.isEmpty(serviceUuid)) params.put("serviceUuid", serviceUuid);
        L.v("bk","获取地址列表:http://www.appserver.example/api/address/getUserAddressList?" + params
                .toString());
        asyncHttp.ipost("http://www.appserver.example/api/address/getUserAddressList?", params,
                asyncHttpResponseHandler);
    }

    /**
     * GET of service point addresses from the address endpoints, with no parameters.
     */
    @Override
    public void getServerPointAddressList(JsonHttpResponseHandler asyncHttpResponseHandler) {
        L.v("bk","获取服务点列表(地址):http://www.appserver.example/api/address/getServerAddressList?");
        asyncHttp.iget("http://www.appserver.example/api/address/getServerAddressList?",
                asyncHttpResponseHandler);
    }

    /**
     * Second service point list, from the business service-getServiceList endpoint, also a
     * parameterless GET.
     */
    public void getServerPointList(JsonHttpResponseHandler asyncHttpResponseHandler) {
        L.v("bk","获取服务点列表(选择服务点):http://www.appserver.example/api/business/service-getServiceList?");
        asyncHttp.iget("http://www.appserver.example/api/business/service-getServiceList?",
                asyncHttpResponseHandler);
    }


    /**
     * 获取开通的服务城市列表
     */
    @Override
    public void getServerCity(JsonHttpResponseHandler asyncHttpResponseHandler) {
        // Sent as a parameterless GET; the address carries no trailing '?'.
        asyncHttp.iget("http://www.appserver.example/api/business/service-getCityList", asyncHttpResponseHandler);
    }

    /**
     * 获取服务城市的区域列表
     */
    @Override
    public void getDistrictList(String city, JsonHttpResponseHandler asyncHttpResponseHandler) {
        // Posts the city name alone to service-getDistrictList.
        RequestParams params = new RequestParams();
        params.put("city", city);
        asyncHttp.ipost("http://www.appserver.example/api/business/service-getDistrictList", params, asyncHttpResponseHandler);
    }

    /**
     * Service accounts for a city and district pair; both strings are put as given, with no empty
     * check.
     */
    @Override
    public void getServerPointByDistrict(String city, String district, JsonHttpResponseHandler asyncHttpResponseHandler) {
        RequestParams params = new RequestParams();
        params.put("city", city);
        params.put("district", district);
        asyncHttp.ipost("http://www.appserver.example/api/business/service-getServiceAccountByDistrict", params, asyncHttpResponseHandler);
    }


    /**
     * Same lookup as getServerPointByDistrict with the district left out, posted to the ByCity
     * endpoint.
     */
    @Override
    public void getServerPointByCity(String city, JsonHttpResponseHandler asyncHttpResponseHandler) {
        RequestParams params = new RequestParams();
        params.put("city", city);
        asyncHttp.ipost("http://www.appserver.example/api/business/service-getServiceAccountByCity", params, asyncHttpResponseHandler);
    }

    /**
     * Bookable time list for one service point, keyed only by serviceUuid.
     */
    @Override
    public void getServerTimeList(String serviceUuid,
                                  JsonHttpResponseHandler asyncHttpResponseHandler) {
        RequestParams params = new RequestParams();
        params.put("serviceUuid", serviceUuid);
        L.v("bk","获取预约时间:http://www.appserver.example/api/business/getServerTimeList?" + params
                .toString());
        asyncHttp.ipost("http://www.appserver.example/api/business/getServerTimeList?", params,
                asyncHttpResponseHandler);
    }

    /**
     * Creates an order from ids, start and end times given as longs, a programType and a remark,
     * plus optional photos. Photos go as indexed fields imageFile[0], imageFile[1] and so on, and
     * imageSuffixName is sent only when a list was given.
     */
    @Override
    public void addOrder(String userUuid, String serverItemId,
                         int userAddressId, int userCarId, long serverStartTime,
                         long serverEndTime, int programType, String remark, List<File> imgFile, String imageSuffixName,
                         JsonHttpResponseHandler asyncHttpResponseHandler) {
        RequestParams params = new RequestParams();
        params.put("userUuid", userUuid);
        params.put("serverItemId", serverItemId);
        params.put("userAddressId", userAddressId);
        params.put("userCarId", userCarId);
        params.put("serverStartTime", serverStartTime);
        params.put("serverEndTime", serverEndTime);
        params.put("programType", programType);
        params.put("remark", remark);
        // A null list skips both the photo fields and imageSuffixName; an empty list adds no photo
        // but still sends imageSuffixName.
        if (imgFile != null) {
            try {
                // The try wraps the whole loop, so a missing file ends it. With three files and
                // the second one missing, only imageFile[0] is sent, and the order is still
                // posted.
                for (int i = 0; i < imgFile.size(); i++)
                    params.put("imageFile[" + i + "]", imgFile.get(i));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            // Put after the try, so it is sent even when a photo failed to attach; one suffix
            // covers every photo in the list.
            params.put("imageSuffixName", imageSuffixName);
        }
        L.v("bk","提交订单:http://www.appserver.example/api/order/addOrder?" + params.toString());
        asyncHttp.ipost("http://www.appserver.example/api/order/addOrder?", params,
                asyncHttpResponseHandler);
    }

    /**
     * Lists orders for one user; the key here is userUuid, while the user calls use uuid.
     */
    @Override
    public void getUserOrderList(String userUuid,
                                 JsonHttpResponseHandler asyncHttpResponseHandler) {
        RequestParams params = new RequestParams();
        params.put("userUuid", userUuid);
        L.v("bk","获取订单列表:http://www.appserver.example/api/order/getOrderList?" + params.toString());
        asyncHttp.ipost("http://www.appserver.example/api/order/getOrderList?", params,
                asyncHttpResponseHandler);
    }

    /**
     * Details of one order, matched by orderNum together with userUuid.
     */
    @Override
    public void getOrderDetail(String userUuid, String orderNum,
                               JsonHttpResponseHandler asyncHttpResponseHandler) {
        RequestParams params = new RequestParams();
        params.put("userUuid", userUuid);
        params.put("orderNum", orderNum);
        L.v("bk", "获取订单详情:http://www.appserver.example/api/order/findByOrderNum?" + params
                .toString());
        asyncHttp.ipost("http://www.appserver.example/api/order/findByOrderNum?", params,
                asyncHttpResponseHandler);
    }


    /**
     * Posts only orderNum to applyDrawback; no user id is sent, unlike cancelOrder and
     * confirmOrder.
     */
    @Override
    public void applyDrawback(String orderNum, JsonHttpResponseHandler asyncHttpResponseHandler) {
        RequestParams params = new RequestParams();
        params.put("orderNum", orderNum);
        asyncHttp.ipost("http://www.appserver.example/api/order/applyDrawback", params, asyncHttpResponseHandler);
    }

    /**
     * Cancels an order using the same two fields as getOrderDetail, sent to cancelOrder.
     */
    @Override
    public void cancelOrder(String userUuid, String orderNum,
                            JsonHttpResponseHandler asyncHttpResponseHandler) {
        RequestParams params = new RequestParams();
        params.put("userUuid", userUuid);
        params.put("orderNum", orderNum);
        L.v("bk", "取消订单:http://www.appserver.example/api/order/cancelOrder?" + params.toString());
        asyncHttp.ipost("http://www.appserver.example/api/order/cancelOrder?", params,
                asyncHttpResponseHandler);
    }

    /**
     * Parameterless GET of the movie list from the file endpoints.
     */
    @Override
    public void getVideoList(JsonHttpResponseHandler asyncHttpResponseHandler) {
        L.v("bk","获取视频列表:http://www.appserver.example/api/file/getMovieList?");
        asyncHttp.iget("http://www.appserver.example/api/file/getMovieList?",
                asyncHttpResponseHandler);
    }

    /**
     * Pays an order. payType, userUuid and orderNum are always sent, and weiXinOrderNum only when
     * non-empty. ycardId is sent only when payType is 4, so for other pay types the ycardId
     * argument is ignored and any value, such as 0, will do.
     */
    @Override
    public void pay(int payType, String userUuid, String orderNum, String weiXinOrderNum, int ycardId, JsonHttpResponseHandler asyncHttpResponseHandler) {
        RequestParams params = new RequestParams();
        params.put("userUuid", userUuid);
        params.put("orderNum", orderNum);
        params.put("payType", payType);
        if (!TextUtils.isEmpty(weiXinOrderNum))
            params.put("weiXinOrderNum", weiXinOrderNum);
        if(payType ==4){
            params.put("ycardId", ycardId);

        }
        L.v("bk","支付订单:http://www.appserver.example/api/order/pay?" + params.toString());
        asyncHttp.ipost("http://www.appserver.example/api/order/pay?", params, asyncHttpResponseHandler);
    }

    /**
     * Reads the account balance for uuid.
     */
    @Override
    public void getBalance(String uuid,
                           JsonHttpResponseHandler asyncHttpResponseHandler) {
        RequestParams params = new RequestParams();
        params.put("uuid", uuid);
        L.v("bk", "获取余额:http://www.appserver.example/api/user/getBalance?" + params.toString());
        asyncHttp.ipost("http://www.appserver.example/api/user/getBalance?", params,
                asyncHttpResponseHandler);
    }

    /**
     * Records a recharge: rechargeItemId and cbyOrderNum are sent with uuid. programType is fixed
     * at 1 rather than being a parameter, as in the pay/weixin, payYCard and payPackage calls.
     */
    @Override
    public void recharge(String uuid, int rechargeItemId, String cbyOrderNum, JsonHttpResponseHandler asyncHttpResponseHandler) {
        RequestParams params = new RequestParams();
        params.put("uuid", uuid);
        params.put("rechargeItemId", rechargeItemId);
        params.put("cbyOrderNum", cbyOrderNum);
        params.put("programType", 1);
        L.v("bk","充值:http://www.appserver.example/api/user/recharge?" + params.toString());
        asyncHttp.ipost("http://www.appserver.example/api/user/recharge?", params,
                asyncHttpResponseHandler);
    }

    /**
     * Confirms an order with the same userUuid and orderNum pair as cancelOrder.
     */
    @Override
    public void confirmOrder(String userUuid, String orderNum,
                             JsonHttpResponseHandler asyncHttpResponseHandler) {
        RequestParams params = new RequestParams();
        params.put("userUuid", userUuid);
        params.put("orderNum", orderNum);
        L.v("bk","确认订单:http://www.appserver.example/api/order/confirmOrder?" + params.toString());
        asyncHttp.ipost("http://www.appserver.example/api/order/confirmOrder?", params,
                asyncHttpResponseHandler);
    }

    /**
     * Asks pay/weixin for payment data to top up the balance. The description text is built here
     * from sumPrice, the amount is sent in hundredths, and tradeType APP and programType 1 are
     * fixed. goodsType differs between the pay/weixin calls here: 2 in this one, 4 for the ycard
     * and package purchases, and 1 for service orders.
     */
    @Override
    public void getWeiXinRechargeInfo(float sumPrice, String uuid, int rechargeItemId,
                                      JsonHttpResponseHandler asyncHttpResponseHandler) {
        RequestParams params = new RequestParams();
        // Float concatenation uses Java's default float text, so 50f appears as "50.0" and 0.1f as
        // "0.1" inside the description.
        params.put("productBody", "长臂猿余额充值" + sumPrice + "元");
        // Math.round on a float yields an int, rounded to the nearest hundredth. So 12.5f becomes
        // 1250, and a product that lands just under a whole number from float error, such as
        // 1998.9999, still becomes 1999.
        params.put("sumPrice", Math.round(sumPrice * 100));
        params.put("programType", 1);
        params.put("tradeType", "APP");
        params.put("uuid", uuid);
        params.put("goodsType", 2);
        params.put("rechargeItemId", rechargeItemId);
        L.v("bk","获取充值的支付信息:http://www.appserver.example/api/pay/weixin?" + params.toString());
        asyncHttp.ipost("http://www.appserver.example/api/pay/weixin?", params,
                asyncHttpResponseHandler);
    }

    /**
     * 获取购买的支付信息
     */
    public void getBuyYCardInfo(float sumPrice, String uuid, int ycardId, String productBody, String productDetail,
                                JsonHttpResponseHandler asyncHttpResponseHandler) {
        // Payment data for buying a ycard through pay/weixin. The caller supplies both description
        // texts, the price goes in hundredths as in getWeiXinRechargeInfo, and ycardId names the
        // card. goodsType is 4, the same value getBuyPackageInfo sends.
        RequestParams params = new RequestParams();
        params.put("productBody", productBody);
        params.put("productDetail", productDetail);
        params.put("sumPrice", Math.round(sumPrice * 100));
        params.put("programType", 1);
        params.put("tradeType", "APP");
        params.put("uuid", uuid);
        params.put("goodsType", 4);
        params.put("ycardId", ycardId);
        L.v("bk", "获取猿卡支付信息:http://www.appserver.example/api/pay/weixin?" + params);
        asyncHttp.ipost("http://www.appserver.example/api/pay/weixin?", params,
                asyncHttpResponseHandler);
    }

    /**
     * Payment data for an existing service order through pay/weixin, tied to serverOrderNum, with
     * goodsType 1. The amount is in hundredths, so 88.0f becomes 8800.
     */
    @Override
    public void getWeiXinServerOrderInfo(float sumPrice, String uuid, String productBody, String productDetail, String serverOrderNum,
                                         JsonHttpResponseHandler asyncHttpResponseHandler) {
        RequestParams params = new RequestParams();
        params.put("productBody", productBody);
        params.put("sumPrice", Math.round(sumPrice * 100));
        params.put("programType", 1);
        params.put("tradeType", "APP");
        params.put("uuid", uuid);
        params.put("goodsType", 1);
        params.put("productDetail", productDetail);
        params.put("serverOrderNum", serverOrderNum);
        L.v("bk", "获取服务订单的支付信息:http://www.appserver.example/api/pay/weixin?" + params.toString());
        asyncHttp.ipost("http://www.appserver.example/api/pay/weixin?", params,
                asyncHttpResponseHandler);
    }

    /**
     * Parameterless GET to process-getServiceProcess.
     */
    @Override
    public void getServiceProcess(JsonHttpResponseHandler asyncHttpResponseHandler) {
        L.v("bk","获取服务流程:http://www.appserver.example/api/business/process-getServiceProcess?");
        asyncHttp.iget("http://www.appserver.example/api/business/process-getServiceProcess?", asyncHttpResponseHandler);
    }

    /**
     * Recharge options. uuid is optional, so a null or empty uuid sends the POST with an empty
     * form.
     */
    @Override
    public void getRechargeList(String uuid, JsonHttpResponseHandler asyncHttpResponseHandler) {
        RequestParams params = new RequestParams();
        if (!TextUtils.isEmpty(uuid))
            params.put("uuid", uuid);
        L.v("bk", "获取充值列表:http://www.appserver.example/api/user/getRechargeList?" + params);
        asyncHttp.ipost("http://www.appserver.example/api/user/getRechargeList?", params,
                asyncHttpResponseHandler);
    }

    /**
     * Detail of one service item, keyed by the int serverId.
     */
    @Override
    public void getServerDetail(int serverId, JsonHttpResponseHandler asyncHttpResponseHandler) {
        RequestParams params = new RequestParams();
        params.put("serverId", serverId);
        L.v("bk","获取服务详情:http://www.appserver.example/api/business/serveritem-getItemDetail?" + params.toString());
        asyncHttp.ipost("http://www.appserver.example/api/business/serveritem-getItemDetail?", params, asyncHttpResponseHandler);
    }

    /**
     * Logs in with a verification code instead of a password: verifyId and verifyCode are sent
     * with the username and deviceId to verifyLogin.
     */
    public void verifyLogin(int verifyId, String verifyCode, String username, String deviceId, JsonHttpResponseHandler asyncHttpResponseHandler) {
        RequestParams params = new RequestParams();
        params.put("verifyId", verifyId);
        params.put("verifyCode", verifyCode);
        params.put("username", username);
        params.put("deviceId", deviceId);
        L.v("bk", "验证码登陆:http://www.appserver.example/api/user/verifyLogin?" + params);
        asyncHttp.ipost("http://www.appserver.example/api/user/verifyLogin?", params, asyncHttpResponseHandler);
    }


    /**
     * Code login that also carries cid, posted to verifyLoginByCid; otherwise the form matches the
     * variant without cid.
     */
    @Override
    public void verifyLogin(int verifyId, String verifyCode, String username, String cid, String deviceId, JsonHttpResponseHandler asyncHttpResponseHandler) {
        RequestParams params = new RequestParams();
        params.put("verifyId", verifyId);
        params.put("verifyCode", verifyCode);
        params.put("username", username);
        params.put("cid", cid);
        params.put("deviceId", deviceId);
        L.v("bk", "验证码登陆:http://www.appserver.example/api/user/verifyLogin?" + params);
        asyncHttp.ipost("http://www.appserver.example/api/user/verifyLoginByCid", params, asyncHttpResponseHandler);
    }

    /**
     * Edits profile data. uuid is required, nickname is sent only when non-empty, and the avatar
     * only when the file is non-null and exists, so passing neither leaves a form with uuid alone.
     */
    @Override
    public void updateUserData(String uuid, String nickname, File headImg, String headSuffixName, JsonHttpResponseHandler asyncHttpResponseHandler) {
        RequestParams params = new RequestParams();
        params.put("uuid", uuid);
        if (!TextUtils.isEmpty(nickname))
            params.put("nickName", nickname);
        // The exists() check skips a missing file before put can throw; the catch still covers a
        // file that vanishes between the check and the put.
        if (headImg != null && headImg.exists()) {
            try {
                params.put("headImg", headImg);
                params.put("headSuffixName", headSuffixName);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
        L.v("bk", "修改用户资料:http://www.appserver.example/api/user/updateUserData?" + params);
        asyncHttp.ipost("http://www.appserver.example/api/user/updateUserData?", params, asyncHttpResponseHandler);
    }

    /**
     * Deletes an order by userUuid and orderNum.
     */
    @Override
    public void deleteOrder(String userUuid, String orderNum, JsonHttpResponseHandler asyncHttpResponseHandler) {
        RequestParams params = new RequestParams();
        params.put("userUuid", userUuid);
        params.put("orderNum", orderNum);
        L.v("bk", "删除订单:http://www.appserver.example/api/order/deleteOrder?" + params);
        asyncHttp.ipost("http://www.appserver.example/api/order/deleteOrder?", params, asyncHttpResponseHandler);
    }

    /**
     * Unlike the other GET calls here, this goes through the static AsyncHttp.get rather than the
     * asyncHttp field's iget.
     */
    @Override
    public void getHomeCarouselAds(JsonHttpResponseHandler asyncHttpResponseHandler) {
        L.v("bk","首页轮播:http://www.appserver.example/api/other/getHomeCarouselAds?");
        AsyncHttp.get("http://www.appserver.example/api/other/getHomeCarouselAds?", asyncHttpResponseHandler);
    }

    /**
     * Sends car model details as five strings, all put without empty checks, to car-addFeedback.
     */
    @Override
    public void feedbackCar(String carBrand, String carSeries, String carModel, String carFactoryYear, String carRemark, JsonHttpResponseHandler asyncHttpResponseHandler) {
        RequestParams params = new RequestParams();
        params.put("carBrand", carBrand);
        params.put("carSeries", carSeries);
        params.put("carModel", carModel);
        params.put("carFactoryYear", carFactoryYear);
        params.put("carRemark", carRemark);
        L.v("bk", "车型反馈:http://www.appserver.example/api/feedback/car-addFeedback?" + params);
        asyncHttp.ipost("http://www.appserver.example/api/feedback/car-addFeedback?", params, asyncHttpResponseHandler);
    }

    /**
     * Rates an order. judgeLevel is always sent, while judgeAttitudeLevel and judgePunctualLevel
     * are sent only when nonzero, so 0 means not given. Passing 5, 0, 4 sends judgeLevel 5 and
     * judgePunctualLevel 4 and leaves attitude out.
     */
    @Override
    public void addJudge(String serviceUuid, String userUuid, int judgeLevel, int judgeAttitudeLevel, int judgePunctualLevel, String orderNum, String judgeContent, String judgeTag, JsonHttpResponseHandler asyncHttpResponseHandler) {
        RequestParams params = new RequestParams();
        params.put("serviceUuid", serviceUuid);
        params.put("userUuid", userUuid);
        params.put("judgeLevel", judgeLevel);
        params.put("orderNum", orderNum);
        params.put("judgeContent", judgeContent);
        params.put("judgeTag", judgeTag);
        if (judgeAttitudeLevel != 0)
            params.put("judgeAttitudeLevel", judgeAttitudeLevel);
        if (judgePunctualLevel != 0)
            params.put("judgePunctualLevel", judgePunctualLevel);
        L.v("bk", "评价:http://www.appserver.example/api/judge/addJudge?" + params);
        asyncHttp.ipost("http://www.appserver.example/api/judge/addJudge?", params, asyncHttpResponseHandler);

    }

    /**
     * Reads back the rating stored for userUuid and orderNum.
     */
    @Override
    public void getJudgeDetail(String userUuid, String orderNum, JsonHttpResponseHandler asyncHttpResponseHandler) {
        RequestParams params = new RequestParams();
        params.put("userUuid", userUuid);
        params.put("orderNum", orderNum);
        L.v("bk", "获取评价:http://www.appserver.example/api/judge/getJudgeDetail?" + params);
        asyncHttp.ipost("http://www.appserver.example/api/judge/getJudgeDetail?", params, asyncHttpResponseHandler);
    }

    /**
     * Parameterless GET of open cities from the city endpoint, separate from the business address
     * that getServerCity uses.
     */
    public void getCityList(JsonHttpResponseHandler asyncHttpResponseHandler) {
        L.v("bk", "获取城市列表:http://www.appserver.example/api/city/getOpenCity?");
        asyncHttp.iget("http://www.appserver.example/api/city/getOpenCity?", asyncHttpResponseHandler);
    }

    /**
     * Technician list for one service account, keyed by accountUuid.
     */
    @Override
    public void getTechnicianList(String accountUuid, JsonHttpResponseHandler asyncHttpResponseHandler) {
        RequestParams params = new RequestParams();
        params.put("accountUuid", accountUuid);
        L.v("bk", "获取服务点信息:http://www.appserver.example/api/business/technician-getTechnicianList?" + params);
        asyncHttp.ipost("http://www.appserver.example/api/business/technician-getTechnicianList?", params, asyncHttpResponseHandler);
    }

    /**
     * Ycard item list for serviceUuid.
     */
    public void getYCardList(String serviceUuid, JsonHttpResponseHandler asyncHttpResponseHandler) {
        RequestParams params = new RequestParams();
        params.put("serviceUuid", serviceUuid);
        L.v("bk", "获取猿卡列表:http://www.appserver.example/api/ycard/getYCardItemList?" + params);
        asyncHttp.ipost("http://www.appserver.example/api/ycard/getYCardItemList?", params, asyncHttpResponseHandler);
    }

    /**
     * Completes a ycard purchase by cbyOrderNum, with programType fixed at 1; same form as
     * payPackage, different endpoint.
     */
    public void payYCard(String uuid, String cbyOrderNum, JsonHttpResponseHandler asyncHttpResponseHandler) {
        RequestParams params = new RequestParams();
        params.put("uuid", uuid);
        params.put("cbyOrderNum", cbyOrderNum);
        params.put("programType", 1);
        L.v("bk", "支付猿卡:http://www.appserver.example/api/ycard/payYcard?" + params);
        asyncHttp.ipost("http://www.appserver.example/api/ycard/payYcard?", params, asyncHttpResponseHandler);

    }

    /**
     * The user's ycards. serviceId 0 means no filter, and a nonzero value is sent under the key
     * serverId, not serviceId.
     */
    public void getUserYCard(String uuid, int serviceId, JsonHttpResponseHandler asyncHttpResponseHandler) {
        RequestParams params = new RequestParams();
        params.put("uuid", uuid);
        if (serviceId != 0)
            params.put("serverId", serviceId);
        L.v("bk", "获取用户猿卡:http://www.appserver.example/api/ycard/getUserYCardList?" + params);
        asyncHttp.ipost("http://www.appserver.example/api/ycard/getUserYCardList?", params, asyncHttpResponseHandler);
    }

    /**
     * Technician details, keyed by the int technicianId.
     */
    @Override
    public void getTechnicianDetail(int technicianId, JsonHttpResponseHandler asyncHttpResponseHandler) {
        RequestParams params = new RequestParams();
        params.put("technicianId", technicianId);
        L.v("bk", "获取技师个人信息:http://www.appserver.example/api/business/technician-getTechnicianDetail" + params);
        asyncHttp.ipost("http://www.appserver.example/api/business/technician-getTechnicianDetail", params, asyncHttpResponseHandler);
    }

    /**
     * Packages offered by one service account; no user id is sent.
     */
    @Override
    public void getPackageList(String serviceAccountUuid, JsonHttpResponseHandler asyncHttpResponseHandler) {
        RequestParams params = new RequestParams();
        params.put("serviceAccountUuid", serviceAccountUuid);
        asyncHttp.ipost("http://www.appserver.example/api/packages/getPackages", params, asyncHttpResponseHandler);
    }

    /**
     * The user's own packages at one service account.
     */
    @Override
    public void getUserPackageList(String uuid, String serviceAccountUuid, JsonHttpResponseHandler asyncHttpResponseHandler) {
        RequestParams params = new RequestParams();
        params.put("serviceAccountUuid", serviceAccountUuid);
        params.put("uuid", uuid);
        asyncHttp.ipost("http://www.appserver.example/api/packages/getUserPackages", params, asyncHttpResponseHandler);
    }

    /**
     * Package detail; the parameter packageId is sent under the key packagesId.
     */
    @Override
    public void getPackageDetail(String uuid, String packageId, JsonHttpResponseHandler asyncHttpResponseHandler) {
        RequestParams params = new RequestParams();
        params.put("uuid", uuid);
        params.put("packagesId", packageId);
        asyncHttp.ipost("http://www.appserver.example/api/packages/getDetailPackages", params, asyncHttpResponseHandler);
    }

    /**
     * Detail of a package the user holds; it needs both packagesId and userPackagesId, with uuid.
     */
    @Override
    public void getUserPackageDetail(String uuid, String packageId, String userPackageId, JsonHttpResponseHandler asyncHttpResponseHandler) {
        RequestParams params = new RequestParams();
        params.put("uuid", uuid);
        params.put("packagesId", packageId);
        params.put("userPackagesId", userPackageId);
        asyncHttp.ipost("http://www.appserver.example/api/packages/getUserDetailPackages", params, asyncHttpResponseHandler);

    }

    /**
     * Pays an order with a package through payPackages rather than pay. userPackagesId, serverId
     * and packagesType are always sent, as strings, and weiXinOrderNum only when non-empty. Unlike
     * pay, there is no ycardId branch.
     */
    @Override
    public void payOrderWithPackage(int payType, String userUuid, String orderNum, String weiXinOrderNum, String userPackagesId, String serverId, String packagesType, JsonHttpResponseHandler asyncHttpResponseHandler) {
        RequestParams params = new RequestParams();
        params.put("userUuid", userUuid);
        params.put("orderNum", orderNum);
        params.put("payType", payType);
        if (!TextUtils.isEmpty(weiXinOrderNum))
            params.put("weiXinOrderNum", weiXinOrderNum);
        params.put("userPackagesId", userPackagesId);
        params.put("serverId", serverId);
        params.put("packagesType", packagesType);
        L.v("bk", "使用套餐支付订单:http://www.appserver.example/api/order/payPackages" + params.toString());
        asyncHttp.ipost("http://www.appserver.example/api/order/payPackages", params, asyncHttpResponseHandler);
    }

    /**
     * Completes a package purchase by cbyOrderNum; the form is the same as in payYCard.
     */
    @Override
    public void payPackage(String uuid, String cbyOrderNum, JsonHttpResponseHandler asyncHttpResponseHandler) {
        RequestParams params = new RequestParams();
        params.put("uuid", uuid);
        params.put("cbyOrderNum", cbyOrderNum);
        params.put("programType", 1);
        L.v("bk", "购买套餐支付:http://www.appserver.example/api/packages/payPackages" + params);
        asyncHttp.ipost("http://www.appserver.example/api/packages/payPackages", params, asyncHttpResponseHandler);
    }

    /**
     * Payment data for buying a package through pay/weixin. Besides the shared pay/weixin fields,
     * it carries packagesId, serverType, and the car licence and seat count as strings. goodsType
     * is 4, as in getBuyYCardInfo, and the server gets packagesId here where that call sends
     * ycardId.
     */
    @Override
    public void getBuyPackageInfo(float sumPrice, String uuid, String packagesId, String productBody, String productDetail, String serverType, String serverCarlience, String carSeatingCount, JsonHttpResponseHandler asyncHttpResponseHandler) {
        RequestParams params = new RequestParams();
        params.put("productBody", productBody);
        params.put("productDetail", productDetail);
        params.put("sumPrice", Math.round(sumPrice * 100));
        params.put("programType", 1);
        params.put("tradeType", "APP");
        params.put("uuid", uuid);
        params.put("goodsType", 4);
        params.put("packagesId", packagesId);
        params.put("serverCarlience", serverCarlience);
        params.put("serverType", serverType);
        params.put("carSeatingCount", carSeatingCount);
        L.v("bk", "获取套餐支付信息:http://www.appserver.example/api/pay/weixin?" + params);
        asyncHttp.ipost("http://www.appserver.example/api/pay/weixin?", params, asyncHttpResponseHandler);
    }

}

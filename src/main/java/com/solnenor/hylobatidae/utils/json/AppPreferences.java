/*
 * Maps the app's location, login and settings values onto fixed keys in the SharedPreferences file
 * named "cby", unless another name is given. It uses PreferenceStore's put and typed getters for
 * every key. Each save writes one key per field, and each read rebuilds an object from those keys
 * with defaults for missing ones. The key strings in the save and get methods must therefore
 * match. Login state is judged by the stored uuid, not by the login flag.
 */
package com.solnenor.hylobatidae.utils.json;

import android.content.Context;
import android.text.TextUtils;

import com.solnenor.hylobatidae.bean.entity.Location;
import com.solnenor.hylobatidae.bean.entity.UserInfo;

/**
 * 偏好设置存储
 */
public class AppPreferences extends PreferenceStore {

    public AppPreferences(Context context) {
        super(context, "cby");
    }

    public AppPreferences(Context context, String prefsName) {
        super(context, prefsName);
    }

    /**
     * Each put commits on its own; a getter returning null is skipped, so that key keeps its old
     * stored value.
     */
    public void saveLocation(Location l){
        put("lng", l.getLongitude());
        put("lat", l.getLatitude());
        put("province", l.getProvince());
        put("city", l.getCity());
        put("city_text", l.getCityText());
        put("district", l.getDistrict());
        put("street", l.getStreet());
        put("streetNumber", l.getStreetNumber());
        put("address", l.getAddress());
    }

    public Location getLocation(){
        Location l = new Location();
        // Missing keys read as 0 for the coordinates and as empty text for the address parts.
        l.setLongitude(getFloat("lng",0));
        l.setLatitude(getFloat("lat",0));
        l.setProvince(getString("province",""));
        l.setCity(getString("city",""));
        l.setCityText(getString("city_text",""));
        l.setDistrict(getString("district",""));
        l.setStreet(getString("street",""));
        l.setStreetNumber(getString("streetNumber",""));
        l.setAddress(getString("address",""));
        return l;
    }

    /**
     * Logging out also overwrites the stored user fields with those of a blank UserInfo.
     */
    public void setLogin(boolean logIn) {
        put("login", logIn);
        if (!logIn)
            clearUserInfo();
    }

    public void clearUserInfo(){
        // Because put ignores null values, any field the blank UserInfo returns as null keeps its
        // earlier stored value instead of being cleared.
        saveUserInfo(new UserInfo("","","","","",0,0,0,"","",-1));
    }

    public boolean isLoggedIn() {
        // Reads only uuid, so a stored login flag of true with an empty uuid still counts as
        // logged out.
        return !TextUtils.isEmpty(getString("uuid", ""));
    }

    public void saveUserInfo(UserInfo ui) {
        put("deviceId", ui.getDeviceId());
        put("prepaidBalance", ui.getPrepaidBalance());
        put("givingBalance", ui.getGivingBalance());
        put("balance", ui.getBalance());
        put("headImg", ui.getHeadImg());
        put("integral", ui.getIntegral());
        put("nickname", ui.getNickname());
        put("password", ui.getPassword());
        put("regDate", ui.getRegDate());
        put("username", ui.getUsername());
        put("usertype", ui.getUsertype());
        put("uuid", ui.getUuid());
    }

    public void savePassword(String pwd){
        put("password", pwd);
    }

    public String getPassword(){
        return getString("password", "");
    }

    public UserInfo getUserInfo() {
        UserInfo ui = new UserInfo();
        // saveUserInfo does not write cid; this reads the same key getCid uses, but with an empty
        // default.
        ui.setCid(getString("cid", ""));
        ui.setDeviceId(getString("deviceId", ""));
        ui.setPrepaidBalance(getFloat("prepaidBalance", 0));
        ui.setGivingBalance(getFloat("givingBalance", 0));
        ui.setBalance(getFloat("balance", 0));
        ui.setHeadImg(getString("headImg", ""));
        ui.setIntegral(getInt("integral", 0));
        ui.setNickname(getString("nickname", ""));
        ui.setPassword(getString("password", ""));
        ui.setRegDate(getString("regDate", ""));
        ui.setUsername(getString("username", ""));
        ui.setUsertype(getInt("usertype", -1));
        ui.setUuid(getString("uuid", ""));
        return ui;
    }

    public UserInfo getUser() {
        return getUserInfo();
    }


    public void setFirstLaunch(boolean first) {
        put("isFirst", first);
    }

    public boolean isFirstLaunch() {
        // Reports true until setFirstLaunch(false) has been stored.
        return getBoolean("isFirst", true);
    }

    public void saveUid(String uid) {
        put("uid", uid);
    }

    public String getUid() {
        // Returns null, not an empty string, when no uid was saved.
        return getString("uid", null);
    }

    public boolean isAreaSelected() {
        return !TextUtils.isEmpty(getString("server_point_area", ""));
    }

    public boolean isCitySelected() {
        return !TextUtils.isEmpty(getString("server_point_city", ""));
    }

    public boolean isPushOpen() {
        return getBoolean("open_push", false);
    }

    public void setPushEnabled(boolean open) {
        put("open_push", open);
    }

    public  String getCid() {
        return getString("cid", "YOUR_DEFAULT_CID");
    }

    /**
     * Shares the "gestures" key with isGestureEnabled, which reads true when nothing is stored.
     */
    public void setSwipeBackEnabled(boolean b) {
        put("gestures", b);
    }

    public boolean isGestureEnabled() {
        return getBoolean("gestures", true);
    }

    public String getCacheSize() {
        return getString("cache_size", "");
    }

    public void setCacheSize(String size) {
        put("cache_size", size);
    }

}

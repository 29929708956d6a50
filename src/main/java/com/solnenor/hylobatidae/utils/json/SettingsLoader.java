/*
 * Builds the user-centre and settings lists from JSON files in assets: AssetReader returns the
 * file text and Gson parses it into a list of the matching bean type. AssetReader must already
 * have a context set.
 */
package com.solnenor.hylobatidae.utils.json;

import com.solnenor.hylobatidae.bean.entity.Setting;
import com.solnenor.hylobatidae.bean.entity.UserCenter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * GSON解析加载页面Item
 */
public class SettingsLoader {
    private static Gson gson = new Gson();

    public static List<UserCenter> loadUserCenterItems() {
        // The anonymous TypeToken subclass keeps the generic element type, which List.class alone
        // would not carry.
        Type type = new TypeToken<List<UserCenter>>() {
        }.getType();
        String json = AssetReader.getInstance().readAsset("user_center.json");
        return gson.fromJson(json, type);
    }

    public static List<Setting> loadSettingItems() {
        Type type = new TypeToken<List<Setting>>() {
        }.getType();
        String json = AssetReader.getInstance().readAsset("setting.json");
        return gson.fromJson(json, type);
    }
}

/*
 * Parses by hand with org.json because each item mixes a raw userCarInfo JSON object with three
 * nested SubBrand objects, and only those three go through Gson.
 */
package com.solnenor.hylobatidae.bean.parser;

import com.solnenor.hylobatidae.bean.entity.SubBrand;
import com.solnenor.hylobatidae.bean.entity.UserCar;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户车辆列表。每项为 {"userCarInfo":{usercar…}, "brand":…, "series":…, "model":…}；
 * 没有 userCarInfo 时，usercar… 字段取自该项本身。
 */
public class UserCarListParser extends BaseParser {

    /**
     * @return 车辆列表，result 为空或格式错误时为空列表
     */
    public ArrayList<UserCar> parse(String json) {
        ArrayList<UserCar> cars = new ArrayList<UserCar>();
        try {
            // A JSONException from the array or from any item is caught, and the cars added so far
            // are returned. If the second of three items is not an object, only the first car
            // comes back.
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                UserCar car = new UserCar();
                JSONObject info = item.optJSONObject("userCarInfo");
                // When userCarInfo is missing or not an object, the whole item is passed on,
                // including its brand, series and model keys.
                car.setUserCarInfo(info != null ? info : item);
                // optString returns the nested object's JSON text. parseObject's result, null
                // included, is stored as is.
                car.setBrand(parseObject(item.optString("brand"), SubBrand.class));
                car.setSeries(parseObject(item.optString("series"), SubBrand.class));
                car.setModel(parseObject(item.optString("model"), SubBrand.class));
                cars.add(car);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return cars;
    }
}

package com.solnenor.hylobatidae.utils.json;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONObject;

public class GsonHelper {
    private static Gson gson = new Gson();

    /**
     * 简单解析
     * @param json json字符串
     * @param clazz 类
     * @return 返回解析好的对象实例
     */
    public static <T> T fromJson(String json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }

    /**
     *  JSONObject的简单解析方式
     * @param obj    JSONObject实例
     * @param clazz  类
     * @return 返回解析好的对象实例
     */
    public static Object fromJson(JSONObject obj, Class clazz) {
        return fromJson(obj.toString(), clazz);
    }

    /**
     * 解析列表类型的json
     * @param json json字符串
     * @param type    通过{@code TypeToken<In your Class>}.getType()获取
     * @param <T>     解析后list中元素的类型
     * @return list
     */
    public static <T> List<T> parseList(String json, Type type) {
        return gson.fromJson(json, type);
    }

    /**
     * 解析列表类型的json
     * @param json json字符串
     * @param clazz    T list中元素的类型
     * @param <T>     解析后list中元素的类型
     * @return list
     */
    public static <T> List<T> parseListOf(String json, Class<T> clazz) {
        Type type = TypeToken.getParameterized(List.class, clazz).getType();
        return parseList(json, type);
    }

}

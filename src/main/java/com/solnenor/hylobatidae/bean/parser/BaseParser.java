package com.solnenor.hylobatidae.bean.parser;

import com.solnenor.hylobatidae.utils.json.GsonHelper;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 解析器的公共方法：用Gson把接口返回的 result 文本解析为实体。
 * 空的或格式错误的文本不抛异常：对象解析为 null，列表解析为空列表。
 */
public abstract class BaseParser {

    /**
     * @return 解析好的对象；json 为空、"null" 或格式错误时为 null
     */
    protected static <T> T parseObject(String json, Class<T> clazz) {
        try {
            return GsonHelper.fromJson(json, clazz);
        } catch (JsonParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * @param type 通过{@code TypeToken<List<In your Class>>}.getType()获取
     * @return 解析好的列表；json 为空、"null" 或格式错误时为 null
     */
    protected static <T> List<T> parseListOrNull(String json, Type type) {
        try {
            return GsonHelper.parseList(json, type);
        } catch (JsonParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * @param type 通过{@code TypeToken<List<In your Class>>}.getType()获取
     * @return 解析好的列表；json 为空、"null" 或格式错误时为空列表
     */
    protected static <T> ArrayList<T> parseArrayList(String json, Type type) {
        List<T> list = parseListOrNull(json, type);
        if (list == null) {
            return new ArrayList<T>();
        }
        return new ArrayList<T>(list);
    }
}

/*
 * Turns result text into a fresh ArrayList of Brand through parseArrayList. A failed parse gives
 * an empty list, never null.
 */
package com.solnenor.hylobatidae.bean.parser;

import com.solnenor.hylobatidae.bean.entity.Brand;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 汽车品牌列表
 */
public class BrandListParser extends BaseParser {

    /**
     * @return 解析好的列表，result 为空或格式错误时为空列表
     */
    public ArrayList<Brand> parseList(String json) {
        // The anonymous TypeToken subclass captures List<Brand>, so Gson builds Brand elements
        // rather than generic maps.
        return parseArrayList(json, new TypeToken<List<Brand>>() {
        }.getType());
    }
}

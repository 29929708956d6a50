/*
 * Turns result text into a fresh ArrayList of Package through parseArrayList, so callers always
 * receive a non-null list.
 */
package com.solnenor.hylobatidae.bean.parser;

import com.solnenor.hylobatidae.bean.entity.Package;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务网点的套餐(猿卡)列表
 */
public class PackageListParser extends BaseParser {

    /**
     * @return 解析好的列表，result 为空或格式错误时为空列表
     */
    public ArrayList<Package> parse(String json) {
        return parseArrayList(json, new TypeToken<List<Package>>() {
        }.getType());
    }
}

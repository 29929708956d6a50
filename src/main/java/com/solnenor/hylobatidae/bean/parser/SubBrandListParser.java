/*
 * Parses the top-level SubBrand list, and Gson fills each node's subBrands recursively. Callers
 * always receive a non-null list.
 */
package com.solnenor.hylobatidae.bean.parser;

import com.solnenor.hylobatidae.bean.entity.SubBrand;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 某品牌下的车系、车型树
 */
public class SubBrandListParser extends BaseParser {

    /**
     * @return 解析好的列表，result 为空或格式错误时为空列表
     */
    public ArrayList<SubBrand> parseList(String json) {
        return parseArrayList(json, new TypeToken<List<SubBrand>>() {
        }.getType());
    }
}

/*
 * Turns result text into a fresh ArrayList of OrderBean through parseArrayList, so callers always
 * receive a non-null list.
 */
package com.solnenor.hylobatidae.bean.parser;

import com.solnenor.hylobatidae.bean.entity.OrderBean;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户订单列表
 */
public class OrderListParser extends BaseParser {

    /**
     * @return 解析好的列表，result 为空或格式错误时为空列表
     */
    public ArrayList<OrderBean> parse(String json) {
        return parseArrayList(json, new TypeToken<List<OrderBean>>() {
        }.getType());
    }
}

/*
 * Turns result text into a fresh ArrayList of ServerTime through parseArrayList, so callers always
 * receive a non-null list.
 */
package com.solnenor.hylobatidae.bean.parser;

import com.solnenor.hylobatidae.bean.entity.ServerTime;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 可预约时间列表，每项为一天
 */
public class ServerTimeListParser extends BaseParser {

    /**
     * @return 解析好的列表，result 为空或格式错误时为空列表
     */
    public ArrayList<ServerTime> parse(String json) {
        return parseArrayList(json, new TypeToken<List<ServerTime>>() {
        }.getType());
    }
}

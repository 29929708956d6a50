/*
 * Turns result text into a fresh ArrayList of ServerItem through parseArrayList, so callers always
 * receive a non-null list.
 */
package com.solnenor.hylobatidae.bean.parser;

import com.solnenor.hylobatidae.bean.entity.ServerItem;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务项目列表
 */
public class ServerItemListParser extends BaseParser {

    /**
     * @return 解析好的列表，result 为空或格式错误时为空列表
     */
    public ArrayList<ServerItem> parseList(String json) {
        return parseArrayList(json, new TypeToken<List<ServerItem>>() {
        }.getType());
    }
}

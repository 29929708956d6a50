/*
 * Turns result text into a fresh ArrayList of ServerPoint through parseArrayList, so callers
 * always receive a non-null list.
 */
package com.solnenor.hylobatidae.bean.parser;

import com.solnenor.hylobatidae.bean.entity.ServerPoint;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务网点列表(含服务范围)
 */
public class ServerPointParser extends BaseParser {

    /**
     * @return 解析好的列表，result 为空或格式错误时为空列表
     */
    public ArrayList<ServerPoint> parseList(String json) {
        return parseArrayList(json, new TypeToken<List<ServerPoint>>() {
        }.getType());
    }
}

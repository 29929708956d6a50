/*
 * Declared to return List, but it returns the non-null ArrayList built by parseArrayList.
 */
package com.solnenor.hylobatidae.bean.parser;

import com.solnenor.hylobatidae.bean.entity.ServerItemAll;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * 按分类分组的服务项目列表
 */
public class ServerItemAllListParser extends BaseParser {

    /**
     * @return 分类列表，result 为空或格式错误时为空列表
     */
    public List<ServerItemAll> parse(String json) {
        return parseArrayList(json, new TypeToken<List<ServerItemAll>>() {
        }.getType());
    }
}

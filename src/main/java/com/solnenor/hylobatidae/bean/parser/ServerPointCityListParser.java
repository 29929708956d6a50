/*
 * Returns the non-null ArrayList from parseArrayList, typed as List of ServerPointWithCity groups.
 */
package com.solnenor.hylobatidae.bean.parser;

import com.solnenor.hylobatidae.bean.entity.ServerPointWithCity;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * 城市(或区县)已开通的服务网点，按区县分组
 */
public class ServerPointCityListParser extends BaseParser {

    /**
     * @return 分组列表，result 为空或格式错误时为空列表
     */
    public List<ServerPointWithCity> parse(String json) {
        return parseArrayList(json, new TypeToken<List<ServerPointWithCity>>() {
        }.getType());
    }
}

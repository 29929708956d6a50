/*
 * Unlike the other list parsers, this one calls parseListOrNull, so a failed parse returns null
 * instead of an empty list.
 */
package com.solnenor.hylobatidae.bean.parser;

import com.solnenor.hylobatidae.bean.entity.Banner;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * 首页轮播广告列表
 */
public class AdListParser extends BaseParser {

    /**
     * @return 广告列表；result 为空或格式错误时为 null，首页据此保留原有广告
     */
    public List<Banner> parse(String json) {
        return parseListOrNull(json, new TypeToken<List<Banner>>() {
        }.getType());
    }
}

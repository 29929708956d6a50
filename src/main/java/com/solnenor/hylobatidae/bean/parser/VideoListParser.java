/*
 * Turns the JSON list of introduction videos into an ArrayList of Video by giving the inherited
 * parseArrayList a TypeToken for List of Video.
 */
package com.solnenor.hylobatidae.bean.parser;

import com.solnenor.hylobatidae.bean.entity.Video;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务介绍视频列表
 */
public class VideoListParser extends BaseParser {

    /**
     * @return 解析好的列表，result 为空或格式错误时为空列表
     */
    public ArrayList<Video> parse(String json) {
        return parseArrayList(json, new TypeToken<List<Video>>() {
        }.getType());
    }
}

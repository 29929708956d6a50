/*
 * Parses result text as one ServerPointDetail. A JsonParseException is caught in parseObject and
 * becomes null.
 */
package com.solnenor.hylobatidae.bean.parser;

import com.solnenor.hylobatidae.bean.entity.ServerPointDetail;

/**
 * 服务网点详情及其技师
 */
public class ServerPointDetailParser extends BaseParser {

    /**
     * @return 解析好的网点详情，result 为空或格式错误时为 null
     */
    public ServerPointDetail parse(String json) {
        return parseObject(json, ServerPointDetail.class);
    }
}

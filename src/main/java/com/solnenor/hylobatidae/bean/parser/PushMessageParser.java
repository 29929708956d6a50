/*
 * Parses a push payload as one PushMessage. A JsonParseException becomes null.
 */
package com.solnenor.hylobatidae.bean.parser;

import com.solnenor.hylobatidae.bean.entity.PushMessage;

/**
 * 个推透传的推送消息
 */
public class PushMessageParser extends BaseParser {

    /**
     * @return 解析好的消息，透传数据为空或格式错误时为 null
     */
    public PushMessage parse(String json) {
        return parseObject(json, PushMessage.class);
    }
}

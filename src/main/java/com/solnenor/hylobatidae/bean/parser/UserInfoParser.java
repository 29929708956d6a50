/*
 * Turns the JSON of a login response into a UserInfo by handing it to the inherited parseObject.
 */
package com.solnenor.hylobatidae.bean.parser;

import com.solnenor.hylobatidae.bean.entity.UserInfo;

/**
 * 登录返回的用户信息
 */
public class UserInfoParser extends BaseParser {

    /**
     * @return 解析好的用户信息，result 为空或格式错误时为 null
     */
    public UserInfo parse(String json) {
        return parseObject(json, UserInfo.class);
    }
}

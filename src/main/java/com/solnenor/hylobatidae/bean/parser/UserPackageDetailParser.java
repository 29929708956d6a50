/*
 * Turns the JSON of one purchased package into a UserPackageDetail through the inherited
 * parseObject.
 */
package com.solnenor.hylobatidae.bean.parser;

import com.solnenor.hylobatidae.bean.entity.UserPackageDetail;

/**
 * 用户已购套餐的详情
 */
public class UserPackageDetailParser extends BaseParser {

    /**
     * @return 解析好的套餐详情，result 为空或格式错误时为 null
     */
    public UserPackageDetail parse(String json) {
        return parseObject(json, UserPackageDetail.class);
    }
}

/*
 * Parses result text as one PackageDetail. A JsonParseException is caught in parseObject and
 * becomes null.
 */
package com.solnenor.hylobatidae.bean.parser;

import com.solnenor.hylobatidae.bean.entity.PackageDetail;

/**
 * 套餐详情
 */
public class PackageDetailParser extends BaseParser {

    /**
     * @return 解析好的套餐详情，result 为空或格式错误时为 null
     */
    public PackageDetail parse(String json) {
        return parseObject(json, PackageDetail.class);
    }
}

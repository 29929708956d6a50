package com.solnenor.hylobatidae.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 金额保留小数的辅助工具类
 */
public class DecimalFormatter {
    private static final DecimalFormatter instance = new DecimalFormatter();

    private DecimalFormatter() {
    }

    public static DecimalFormatter getInstance() {
        return instance;
    }

    /**
     * Rounds half up to one decimal, e.g. 119.88 gives 119.9 and 119.85 gives 119.9.
     */
    public float roundToOneDecimal(float value) {
        // Float.toString gives the shortest decimal text of the float, so 119.85f rounds as 119.85.
        return new BigDecimal(Float.toString(value)).setScale(1, RoundingMode.HALF_UP).floatValue();
    }
}

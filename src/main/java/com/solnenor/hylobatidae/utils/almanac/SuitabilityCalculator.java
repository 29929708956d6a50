package com.solnenor.hylobatidae.utils.almanac;

import android.text.TextUtils;

/**
 * 根据宜忌值评估适宜程度
 */
public class SuitabilityCalculator {
    private int level;
    /**
     * Indexed by level, from most to least suitable.
     */
    private String[] levelTexts = {"适宜", "较适宜", "较不适宜", "不适宜"};
    /**
     * 评估临界值
     */
    private int threshold = 3;

    /**
     * 评估宜忌指数
     */
    public String evaluate(int good, int bad, int goodStone, int badStone) {
        // Level 0 needs all four values below the threshold. When only good and bad are below it,
        // the level is 1; when only goodStone and badStone are, 2. Anything else gives 3.
        if (good < threshold && bad < threshold && goodStone < threshold && badStone < threshold) {
            level = 0;
        } else if (good < threshold && bad < threshold) {
            level = 1;
        } else if (goodStone < threshold && badStone < threshold) {
            level = 2;
        } else {
            level = 3;
        }
        return levelTexts[level];
    }

    /**
     * 评估宜忌指数，空字符串按0计
     */
    public String evaluateStrings(String good, String bad, String goodStone, String badStone) {
        // Non-empty strings must parse as integers, or Integer.valueOf throws
        // NumberFormatException. TextUtils.isEmpty also treats null as empty.
        return evaluate(TextUtils.isEmpty(good) ? 0 : Integer.valueOf(good),
                TextUtils.isEmpty(bad) ? 0 : Integer.valueOf(bad),
                TextUtils.isEmpty(goodStone) ? 0 : Integer.valueOf(goodStone),
                TextUtils.isEmpty(badStone) ? 0 : Integer.valueOf(badStone));
    }
}

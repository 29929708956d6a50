package com.solnenor.hylobatidae.utils.almanac;

import android.text.TextUtils;

/**
 * 根据今明两天白天、夜间的天气代码评估洗车的适宜程度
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
     * 评估洗车指数
     */
    public String evaluate(int todayDay, int todayNight, int tomorrowDay, int tomorrowNight) {
        // Level 0 needs all four codes below the threshold. When only today's two are below it, the
        // level is 1; when only tomorrow's two are, 2. Anything else gives 3.
        if (todayDay < threshold && todayNight < threshold && tomorrowDay < threshold && tomorrowNight < threshold) {
            level = 0;
        } else if (todayDay < threshold && todayNight < threshold) {
            level = 1;
        } else if (tomorrowDay < threshold && tomorrowNight < threshold) {
            level = 2;
        } else {
            level = 3;
        }
        return levelTexts[level];
    }

    /**
     * 评估洗车指数，空字符串按0计
     */
    public String evaluateStrings(String todayDay, String todayNight, String tomorrowDay, String tomorrowNight) {
        // Non-empty strings must parse as integers, or Integer.valueOf throws
        // NumberFormatException. TextUtils.isEmpty also treats null as empty.
        return evaluate(TextUtils.isEmpty(todayDay) ? 0 : Integer.valueOf(todayDay),
                TextUtils.isEmpty(todayNight) ? 0 : Integer.valueOf(todayNight),
                TextUtils.isEmpty(tomorrowDay) ? 0 : Integer.valueOf(tomorrowDay),
                TextUtils.isEmpty(tomorrowNight) ? 0 : Integer.valueOf(tomorrowNight));
    }
}

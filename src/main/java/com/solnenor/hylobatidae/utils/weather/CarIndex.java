/*
 * Maps four weather scores to one of four suitability labels for driving, from best to worst. A
 * score counts as low when it is under the threshold of 3.
 */
package com.solnenor.hylobatidae.utils.weather;

import android.text.TextUtils;

public class CarIndex {
    private String[] levelName = {"适宜", "较适宜", "较不适宜", "不适宜"};
    private int level;
    private int threshold = 3;

    /***
     * 计算出车指数
     */
    public String calculateCarIndex(int desiel, int icy, int fog, int badWeather) {
        // Example: desiel 1, icy 0, fog 4, badWeather 0. The check fails because fog is 4, but
        // desiel and icy are both low, so level is 1.
        if (desiel < threshold
                && icy < threshold
                && fog < threshold
                && badWeather < threshold) {
            level = 0;
        } else if (desiel < threshold
                && icy < threshold) {
            level = 1;
        } else if (fog < threshold
                && badWeather < threshold) {
            // Reached only when desiel or icy is 3 or more while fog and badWeather are both low.
            level = 2;
        } else {
            level = 3;
        }
        return levelName[level];
    }

    public String calculateCarIndex(String desiel, String icy, String fog, String badWeather) {
        // Null or empty strings count as 0. Text that is not a number makes Integer.valueOf throw
        // NumberFormatException.
        return calculateCarIndex(TextUtils.isEmpty(desiel) ? 0 : Integer.valueOf(desiel),
                TextUtils.isEmpty(icy) ? 0 : Integer.valueOf(icy),
                TextUtils.isEmpty(fog) ? 0 : Integer.valueOf(fog),
                TextUtils.isEmpty(badWeather) ? 0 : Integer.valueOf(badWeather));
    }

}

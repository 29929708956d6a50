/*
 * Reads single fields of the current local date and time. Each getter builds a new Calendar, so
 * two calls can fall on either side of a boundary such as midnight.
 */
package com.solnenor.hylobatidae.utils;

import java.util.Calendar;

/**
 * 日期信息
 * 包括：毫秒、秒、分钟、小时、日、月、年、星期等静态方法
 */

public class TimeUtils {

    public static int getCurrentMillisecond() {
        return getCalendar().get(Calendar.MILLISECOND);
    }

    public static int getCurrentSecond() {
        return getCalendar().get(Calendar.SECOND);
    }

    public static int getCurrentMinute() {
        return getCalendar().get(Calendar.MINUTE);
    }

    public static int getCurrentHour() {
        return getCalendar().get(Calendar.HOUR_OF_DAY);
    }

    public static int getCurrentDay() {
        return getCalendar().get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Calendar months are zero-based, so January returns 0 and December 11.
     */
    public static int getCurrentMonth() {
        return getCalendar().get(Calendar.MONTH);
    }

    public static int getCurrentYear() {
        return getCalendar().get(Calendar.YEAR);
    }

    public static int getCurrentWeek() {
        return getCalendar().get(Calendar.DAY_OF_WEEK);
    }

    /**
     * DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 gives the table
     * index, e.g. Monday, 2, gives "一".
     */
    public static String getCurrentChineseWeek() {
        String[] weeks = {"日", "一", "二", "三", "四", "五", "六"};
        return weeks[getCurrentWeek() - 1];
    }

    private static Calendar getCalendar() {
        return Calendar.getInstance();
    }
}

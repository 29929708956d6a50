/*
 * Turns times into display text: a millisecond instant as "yyyy-MM-dd HH:mm" in the device's
 * default time zone, and a duration as days, hours and minutes.
 */
package com.solnenor.hylobatidae.utils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DateUtils {

    public static String formatTimestamp(long millis) {
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        System.out.println(millis + " = " + dateFormat.format(calendar.getTime()));
        return dateFormat.format(calendar.getTime());
    }

    public static String periodToString(long period) {
        String result="";
        // E.g. 90,061,000 ms gives day 1, hour 1 and minute 1, so "1天1小时1分钟"; zero units are
        // skipped and seconds are dropped, so anything under a minute gives "".
        long day = period / (24 * 60 * 60 * 1000);
        long hour = (period % (24 * 60 * 60 * 1000) / (60 * 60 * 1000));
        long minute = (period % (24 * 60 * 60 * 1000) % (60 * 60 * 1000) / (60 * 1000));
        if (day > 0) result=result+day+"天";
        if (hour > 0) result=result+hour+"小时";
        if (minute > 0) result=result+minute+"分钟";
        return result;
    }
}

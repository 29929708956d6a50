/*
 * Formats a millisecond timestamp as year-month-day hour:minute:second text in the default time
 * zone.
 */
package com.solnenor.hylobatidae.bean.entity;

import java.text.SimpleDateFormat;

public class DateUtil {
	public static SimpleDateFormat simpleFormat;

	/**
	 * 公共格式
	 *
	 */
	public static String formatCommon(long timeMillis) {
		simpleFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return simpleFormat.format(timeMillis);
	}
}

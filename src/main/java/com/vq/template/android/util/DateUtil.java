package com.vq.template.android.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class DateUtil {

	public static long toTimestamp(Date date) {
		return date.getTime();
	}

	/**
	 * Formats the date with the pattern, in the given time zone (e.g. "GMT+7").
	 */
	public static String format(String pattern, Date date, String timeZoneId) {
		SimpleDateFormat format = new SimpleDateFormat(pattern);
		format.setTimeZone(TimeZone.getTimeZone(timeZoneId));
		return format.format(date);
	}
}

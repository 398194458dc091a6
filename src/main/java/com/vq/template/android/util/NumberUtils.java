package com.vq.template.android.util;

import com.vq.mbrochuregp.client.android.AppConfig;

import java.math.RoundingMode;
import java.text.NumberFormat;
import java.text.ParsePosition;
import java.util.Locale;

/**
 * Numbers as the user reads and types them: grouped, with up to the given count of decimals. In
 * the Indonesian locale 1234567.5 reads "1.234.567,5".
 */
public class NumberUtils {

	public static String format(Double value, int decimals) {
		return format(value, decimals, AppConfig.locale);
	}

	/**
	 * Null gives "". Decimals beyond the given count are rounded half up; trailing zeros are dropped.
	 */
	public static String format(Double value, int decimals, Locale locale) {
		if (value == null)
			return "";
		NumberFormat format = NumberFormat.getNumberInstance(locale);
		format.setGroupingUsed(true);
		format.setMinimumFractionDigits(0);
		format.setMaximumFractionDigits(decimals);
		format.setRoundingMode(RoundingMode.HALF_UP);
		return format.format(value);
	}

	/**
	 * Reads grouped or ungrouped text, e.g. "1.234.567" or "12,5"; a trailing decimal separator
	 * is allowed. Null for empty text or text that is not wholly a number.
	 */
	public static Double parseDouble(String text, Locale locale) {
		if (StringUtil.isEmpty(text))
			return null;
		String trimmed = text.trim();
		ParsePosition position = new ParsePosition(0);
		Number number = NumberFormat.getNumberInstance(locale).parse(trimmed, position);
		if (number == null || position.getIndex() != trimmed.length())
			return null;
		return number.doubleValue();
	}

	/**
	 * Empty text reads 0.
	 */
	public static Double toDouble(String text, Locale locale) {
		if (StringUtil.isEmpty(text))
			return 0d;
		return parseDouble(text, locale);
	}
}

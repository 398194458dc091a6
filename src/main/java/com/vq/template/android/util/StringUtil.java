package com.vq.template.android.util;

public class StringUtil {

	/**
	 * True for null, empty or blank text.
	 */
	public static boolean isEmpty(String text) {
		return text == null || text.trim().length() == 0;
	}
}

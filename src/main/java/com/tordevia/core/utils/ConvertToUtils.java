/*
 * Converts text to numbers and booleans, returning a default when parsing fails, and turns dip
 * into pixels.
 */
package com.tordevia.core.utils;

import android.content.Context;

/** Lenient conversions: text that doesn't parse gives the default. */
public final class ConvertToUtils {

	public static int toInt(String text) {
		return toInt(text, 0);
	}

	public static int toInt(String text, int defValue) {
		try {
			// The text is trimmed first, so " 42 " gives 42; null or "4x" throws inside the try
			// and gives the default.
			return Integer.parseInt(text.trim());
		} catch (Exception e) {
			return defValue;
		}
	}

	public static float toFloat(String text) {
		try {
			return Float.parseFloat(text.trim());
		} catch (Exception e) {
			// Unparsable or null text gives 0.
			return 0f;
		}
	}

	public static boolean toBoolean(String text) {
		return toBoolean(text, false);
	}

	public static boolean toBoolean(String text, boolean defValue) {
		// Null or whitespace-only text gives the default.
		if (text == null || text.trim().length() == 0) {
			return defValue;
		}
		// Any other text is false unless it equals "true" ignoring case, so "yes" gives false
		// rather than the default.
		return Boolean.parseBoolean(text.trim());
	}

	public static String toString(Object value) {
		return value == null ? "" : value.toString();
	}

	public static int dipToPX(Context context, int dip) {
		// Adding 0.5 before the cast rounds to the nearest pixel: 3 dip at density 1.5 gives 4.5 +
		// 0.5 = 5.
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}

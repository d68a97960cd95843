package com.tordevia.core.utils;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class StringUtils {

	public static boolean isEmpty(CharSequence text) {
		return text == null || text.length() == 0;
	}

	/** Empty or only whitespace. */
	public static boolean isBlank(String text) {
		return text == null || text.trim().length() == 0;
	}

	public static String trim(String text) {
		return text == null ? "" : text.trim();
	}

	/** The text between the first startMark and the endMark after it, or null when either is missing. */
	public static String substring(String src, String startMark, String endMark) {
		if (src == null) {
			return null;
		}
		int start = src.indexOf(startMark);
		if (start < 0) {
			return null;
		}
		start += startMark.length();
		int end = src.indexOf(endMark, start);
		return end < 0 ? null : src.substring(start, end);
	}

	public static String encode(String text) {
		try {
			return URLEncoder.encode(text, "UTF-8");
		} catch (Exception e) {
			return text;
		}
	}

	/** 512 gives "512B", 1536 gives "1.50KB", and so on up to GB. */
	public static String generateFileSize(long size) {
		if (size < 1024) {
			return size + "B";
		}
		String[] units = { "KB", "MB", "GB" };
		double value = size;
		int unit = -1;
		while (value >= 1024 && unit < units.length - 1) {
			value /= 1024;
			unit++;
		}
		return String.format(Locale.US, "%.2f%s", value, units[unit]);
	}

	/** Milliseconds as "mm:ss", or "h:mm:ss" from an hour on. */
	public static String generateTime(long time) {
		long totalSeconds = time / 1000;
		long seconds = totalSeconds % 60;
		long minutes = (totalSeconds / 60) % 60;
		long hours = totalSeconds / 3600;
		return hours > 0 ? String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds)
				: String.format(Locale.US, "%02d:%02d", minutes, seconds);
	}

	/** How long ago a time given in seconds since the epoch was. */
	public static String getTimeSecondDiff(long seconds) {
		long diff = Math.max(0, System.currentTimeMillis() / 1000 - seconds);
		if (diff < 60) {
			return diff + "秒前";
		} else if (diff < 3600) {
			return diff / 60 + "分钟前";
		} else if (diff < 86400) {
			return diff / 3600 + "小时前";
		} else if (diff < 86400 * 30) {
			return diff / 86400 + "天前";
		}
		return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(seconds * 1000));
	}

	/** The clock, as "HH:mm". */
	public static String currentTimeString() {
		return new SimpleDateFormat("HH:mm", Locale.US).format(new Date());
	}
}

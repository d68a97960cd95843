/*
 * Passes the downloader's error messages, with their tag, to Android's log.
 */
package com.tordevia.core.vdownloader.utils;

/** The downloader's log. */
public final class Log {

	public static void e(String tag, String msg) {
		android.util.Log.e(tag, msg);
	}
}

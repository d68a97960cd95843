/*
 * Stand-in for the Vitamio library's log helper (see io.vov.vitamio.Vitamio).
 */
package io.vov.vitamio.utils;

public class Log {

	private static final String TAG = "Vitamio";

	public static void i(String msg) {
		android.util.Log.i(TAG, msg);
	}

	public static void d(String format, Object... args) {
		android.util.Log.d(TAG, String.format(format, args));
	}
}

/*
 * Stand-in for the Umeng analytics SDK (a closed service that can't be had here): sessions,
 * events and error reports are only written to the log.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {

	private static final String TAG = "MobclickAgent";

	public static void onResume(Context context) {
		Log.i(TAG, "session resume " + context.getClass().getName());
	}

	public static void onPause(Context context) {
		Log.i(TAG, "session pause " + context.getClass().getName());
	}

	public static void onEvent(Context context, String eventId) {
		Log.i(TAG, "event " + eventId);
	}

	public static void onEvent(Context context, String eventId, String label) {
		Log.i(TAG, "event " + eventId + " " + label);
	}

	public static String getConfigParams(Context context, String key) {
		// GAP:pages
		return null;
	}

	public static void reportError(Context context, String error) {
		Log.e(TAG, "error report " + error);
	}
}

/*
 * Stand-in for the Umeng analytics SDK (a closed service that can't be had here): sessions,
 * events and error reports are only written to the log. The online parameters are those of the
 * data file stubs/umeng/online.properties, read from the working folder or the file that the
 * system property umeng.online names.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;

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
		Properties params = new Properties();
		try (InputStream in = new FileInputStream(System.getProperty("umeng.online", "stubs/umeng/online.properties"))) {
			params.load(in);
		} catch (Exception e) {
			Log.e(TAG, "no online parameters", e);
		}
		return params.getProperty(key);
	}

	public static void reportError(Context context, String error) {
		Log.e(TAG, "error report " + error);
	}
}

/*
 * Stand-in for the Baidu push SDK (a closed service that can't be had here): it only logs the
 * activity starts and stops that the app reports.
 */
package com.baidu.android.pushservice;

import android.app.Activity;
import android.util.Log;

public class PushManager {

	public static void activityStarted(Activity activity) {
		Log.i("PushManager", "started " + activity.getClass().getName());
	}

	public static void activityStoped(Activity activity) {
		Log.i("PushManager", "stopped " + activity.getClass().getName());
	}
}

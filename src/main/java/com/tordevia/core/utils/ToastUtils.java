/*
 * Shows short or long toasts from text or string resources.
 */
package com.tordevia.core.utils;

import android.content.Context;
import android.widget.Toast;

import com.tordevia.core.CoreApplication;

public final class ToastUtils {

	public static void showToast(String text) {
		// The application context lets this work without an Activity; Toast still has to be shown
		// from a thread with a Looper, normally the UI thread.
		Toast.makeText(CoreApplication.getContext(), text, Toast.LENGTH_SHORT).show();
	}

	public static void showToast(int resId) {
		// A resource id goes to the overload with an explicit context and duration.
		showToast(CoreApplication.getContext(), Toast.LENGTH_SHORT, resId);
	}

	public static void showToast(Context context, int duration, int resId) {
		Toast.makeText(context, resId, duration).show();
	}

	public static void showLongToast(int resId) {
		showToast(CoreApplication.getContext(), Toast.LENGTH_LONG, resId);
	}
}

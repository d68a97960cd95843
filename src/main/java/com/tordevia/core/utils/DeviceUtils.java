/*
 * Reads the display size in pixels and checks the running Android API level.
 */
package com.tordevia.core.utils;

import android.content.Context;
import android.os.Build;

public final class DeviceUtils {

	public static int getScreenWidth(Context context) {
		// The current display metrics, so width and height swap when the screen rotates.
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	public static boolean hasHoneycomb() {
		// True on API level 11 and above.
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
	}

	public static boolean hasICS() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
	}
}

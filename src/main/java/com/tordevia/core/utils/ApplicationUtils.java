/*
 * Queries the PackageManager about installed packages and about this app's own version.
 */
package com.tordevia.core.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public final class ApplicationUtils {

	/** True when the package is installed. */
	public static boolean checkAppExist(Context context, String packageName) {
		try {
			// Flags 0 asks only for the basic package info; the lookup throws when the package is
			// absent.
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public static String getVerName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// Returns an empty string if the app's own package can't be found.
			return "";
		}
	}
}

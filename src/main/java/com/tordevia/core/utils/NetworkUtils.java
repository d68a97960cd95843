/*
 * Asks the ConnectivityManager whether any network, or Wi-Fi, is connected.
 */
package com.tordevia.core.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkUtils {

	public static boolean isNetworkAvailable(Context context) {
		// getActiveNetworkInfo gives null when there is no network, which counts as unavailable.
		NetworkInfo info = manager(context).getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static boolean isWifiAvailable(Context context) {
		// Checks the Wi-Fi network alone, whether or not it is the active one.
		NetworkInfo info = manager(context).getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		return info != null && info.isConnected();
	}

	private static ConnectivityManager manager(Context context) {
		return (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	}
}

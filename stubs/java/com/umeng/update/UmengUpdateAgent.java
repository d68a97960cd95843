/*
 * Stand-in for the Umeng update SDK (a closed service that can't be had here). The newest
 * release is described by the data file stubs/umeng/update.properties (version_code, version,
 * update_log, path), read from the working folder or the file that the system property
 * umeng.update names; update() compares its version code with the app's and answers the
 * listener on the main thread. A download is only logged.
 */
package com.umeng.update;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;

public class UmengUpdateAgent {

	private static boolean sOnlyWifi;
	private static UmengUpdateListener sListener;

	public static void setUpdateOnlyWifi(boolean onlyWifi) {
		sOnlyWifi = onlyWifi;
	}

	/** The stand-in never shows a dialog of its own. */
	public static void setUpdateAutoPopup(boolean autoPopup) {
	}

	public static void setUpdateListener(UmengUpdateListener listener) {
		sListener = listener;
	}

	public static void update(Context context) {
		final UmengUpdateListener listener = sListener;
		final int status;
		final UpdateResponse response = new UpdateResponse();
		if (sOnlyWifi && !onWifi(context)) {
			status = 2;
		} else {
			Properties release = new Properties();
			try (InputStream in = new FileInputStream(System.getProperty("umeng.update", "stubs/umeng/update.properties"))) {
				release.load(in);
				PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
				response.version = release.getProperty("version");
				response.updateLog = release.getProperty("update_log");
				response.path = release.getProperty("path");
				status = Integer.parseInt(release.getProperty("version_code")) > info.versionCode ? 0 : 1;
			} catch (Exception e) {
				Log.e("UmengUpdateAgent", "no release data", e);
				return;
			}
		}
		if (listener != null) {
			new Handler(Looper.getMainLooper()).post(() -> listener.onUpdateReturned(status, status == 0 ? response : null));
		}
	}

	private static boolean onWifi(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		return wifi != null && wifi.isConnected();
	}

	public static void startDownload(Context context, UpdateResponse response) {
		Log.i("UmengUpdateAgent", "download " + response.path);
	}
}

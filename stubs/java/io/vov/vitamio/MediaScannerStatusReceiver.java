/*
 * Stand-in for the Vitamio library's scanner status (see io.vov.vitamio.Vitamio): it hears the
 * scanner's started and finished broadcasts and remembers whether a scan runs.
 */
package io.vov.vitamio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MediaScannerStatusReceiver extends BroadcastReceiver {

	public static final String ACTION_SCAN_STARTED = "io.vov.vitamio.action.MEDIA_SCANNER_STARTED";
	public static final String ACTION_SCAN_FINISHED = "io.vov.vitamio.action.MEDIA_SCANNER_FINISHED";

	private static volatile int sRunning;

	@Override
	public void onReceive(Context context, Intent intent) {
		if (ACTION_SCAN_STARTED.equals(intent.getAction())) {
			sRunning++;
		} else if (ACTION_SCAN_FINISHED.equals(intent.getAction()) && sRunning > 0) {
			sRunning--;
		}
	}

	public static boolean isScanning(Context context) {
		return sRunning > 0;
	}
}

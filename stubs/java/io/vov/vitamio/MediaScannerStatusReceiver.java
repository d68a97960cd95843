/*
 * Stand-in for the Vitamio library's scanner status (see io.vov.vitamio.Vitamio).
 */
package io.vov.vitamio;

import android.content.Context;

public class MediaScannerStatusReceiver {

	public static boolean isScanning(Context context) {
		// GAP:media
		return false;
	}
}

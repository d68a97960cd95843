/*
 * Stand-in for the Vitamio library's connection to the media scanner (see io.vov.vitamio.Vitamio).
 */
package io.vov.vitamio;

import android.content.Context;
import android.net.Uri;

public class MediaScannerConnection {

	public interface OnScanCompletedListener {
		void onScanCompleted(String path, Uri uri);
	}

	public static void scanDirectories(Context context, String[] directories, OnScanCompletedListener listener) {
		// GAP:media
	}
}

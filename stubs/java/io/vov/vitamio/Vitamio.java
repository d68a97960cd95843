/*
 * Stand-in for the Vitamio video library (a native player that can't be had here). Its
 * "decoders" are the raw resource the app hands to initialize: reading it whole marks the
 * library as initialised for the app.
 */
package io.vov.vitamio;

import android.content.Context;

import java.io.File;
import java.io.InputStream;

public class Vitamio {

	private static File marker(Context context) {
		return new File(context.getFilesDir(), "vitamio.initialized");
	}

	public static boolean isInitialized(Context context) {
		return marker(context).exists();
	}

	/** Reads the decoder resource; true when it could be read. */
	public static boolean initialize(Context context, int rawId) {
		try (InputStream in = context.getResources().openRawResource(rawId)) {
			byte[] buffer = new byte[4096];
			while (in.read(buffer) > 0) {
				// read it all
			}
			return marker(context).createNewFile() || marker(context).exists();
		} catch (Exception e) {
			return false;
		}
	}
}

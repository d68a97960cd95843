/*
 * Captures a view into a PNG in the app's external cache folder and opens a share chooser with it.
 */
package com.tordevia.core.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

public final class ImageUtils {

	/** Draws the view into a PNG file and offers it with the text to a share chooser. */
	public static void shareCapture(Activity activity, View view, String title, String text) {
		// Each side is at least 1 pixel, because createBitmap rejects a zero width or height,
		// which is what a view that hasn't been laid out reports.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1),
				Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		// The name is fixed, so each capture overwrites the previous one.
		File file = new File(activity.getExternalCacheDir(), "capture.png");
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (Exception e) {
			// On a write failure the error is shown and nothing is shared; the finally block still
			// closes the stream.
			ToastUtils.showToast(e.getMessage());
			return;
		} finally {
			IOUtils.closeSilently(out);
		}
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("image/png");
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		intent.putExtra(Intent.EXTRA_TEXT, text);
		// Shares the file as a file Uri in EXTRA_STREAM.
		intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
		activity.startActivity(Intent.createChooser(intent, title));
	}
}

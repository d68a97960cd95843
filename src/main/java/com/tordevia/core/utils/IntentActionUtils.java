/*
 * Builds a chooser intent for sharing plain text.
 */
package com.tordevia.core.utils;

import android.content.Intent;

public final class IntentActionUtils {

	/** A share chooser for a text. */
	public static Intent getSend(String subject, String text) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, text);
		// The subject also serves as the chooser's title.
		return Intent.createChooser(intent, subject);
	}
}

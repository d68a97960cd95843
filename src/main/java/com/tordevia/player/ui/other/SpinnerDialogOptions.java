package com.tordevia.player.ui.other;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

/**
 * A dialog of filter choices, built from the options text of the catalogue.
 */
public class SpinnerDialogOptions extends Dialog {

	public SpinnerDialogOptions(Activity activity, String options) {
		this(activity, options, null);
	}

	public SpinnerDialogOptions(Activity activity, String options, String key) {
		super(activity);
		// GAP:catalogue
	}

	public void setOnClickListener(View.OnClickListener listener) {
		// GAP:catalogue
	}

	public boolean hasChanged() {
		// GAP:catalogue
		throw new UnsupportedOperationException("GAP:catalogue");
	}

	public String getSearchString() {
		// GAP:catalogue
		throw new UnsupportedOperationException("GAP:catalogue");
	}
}

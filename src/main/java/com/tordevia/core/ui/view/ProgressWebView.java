package com.tordevia.core.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

/**
 * A WebView with a thin progress bar along its top, hidden once the page has loaded.
 */
public class ProgressWebView extends WebView {

	private final ProgressBar mProgressBar;

	public ProgressWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		mProgressBar.setMax(100);
		addView(mProgressBar, new LayoutParams(LayoutParams.MATCH_PARENT, 6, 0, 0));
	}

	public void setProgress(int progress) {
		mProgressBar.setProgress(progress);
		mProgressBar.setVisibility(progress >= 100 ? View.GONE : View.VISIBLE);
	}
}

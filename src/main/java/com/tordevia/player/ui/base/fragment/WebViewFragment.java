/*
 * Base for fragments that show one web page in a WebView with JavaScript on. The animated loading
 * image stays until the first page finishes. Subclasses supply the layout, which needs the webview
 * and loading ids, and may take over link handling and clicks.
 */
package com.tordevia.player.ui.base.fragment;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.tordevia.core.ui.base.fragment.FragmentBase;
import com.tordevia.player.R;

import unnamed.LoadingAnimationRunnable;

/**
 * Shows the web page of the "url" argument, with an animated loading image until it has loaded.
 */
public abstract class WebViewFragment extends FragmentBase implements View.OnClickListener {

	protected WebView mWebview;
	protected String mUrl;
	private ImageView mLoadingView;

	public static ImageView getLoadingView(WebViewFragment fragment) {
		return fragment.mLoadingView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mWebview = (WebView) view.findViewById(R.id.webview);
		mLoadingView = (ImageView) view.findViewById(R.id.loading);
		// With no arguments or no "url" nothing is loaded and the loading image stays visible.
		mUrl = getArguments() == null ? null : getArguments().getString("url");
		mWebview.getSettings().setJavaScriptEnabled(true);
		mWebview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView webView, String url) {
				// Sends each link to the overridable hook below, so subclasses decide without a
				// WebViewClient of their own.
				return WebViewFragment.this.shouldOverrideUrlLoading(webView, url);
			}

			@Override
			public void onPageFinished(WebView webView, String url) {
				// This runs on every finished page, so later navigations keep the image hidden.
				mLoadingView.setVisibility(View.GONE);
			}
		});
		// Posted so the animation starts on the view's thread after this setup returns.
		mLoadingView.post(new LoadingAnimationRunnable(this));
		if (mUrl != null) {
			mWebview.loadUrl(mUrl);
		}
	}

	/** Whether the fragment loads the link itself; by default the WebView does. */
	protected boolean shouldOverrideUrlLoading(WebView view, String url) {
		return false;
	}

	@Override
	public void onClick(View v) {
	}
}

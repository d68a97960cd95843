/*
 * In-app browser screen. It reads url, name, mobile and allowBack from the launching intent, sets
 * up a ProgressWebView with JavaScript and zoom, and loads the url. Page events reach
 * WebPageClient and the nested WebChromeClient, which moves the progress bar and hides the loading
 * view at 100. shouldOverrideUrlLoading keeps links in this view, and onPageFinished tracks
 * currentUrl. The right title icon opens a popup with refresh, share and screenshot; share and
 * screenshot both quote name and currentUrl. Subclasses can replace the layout, page client,
 * download listener and menu view, or preset url.
 */
package com.tordevia.player.ui.base;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.tordevia.core.log.Logger;
import com.tordevia.core.ui.view.ProgressWebView;
import com.tordevia.core.utils.ImageUtils;
import com.tordevia.core.utils.IntentActionUtils;
import com.tordevia.core.utils.StringUtils;
import com.tordevia.player.R;

import unnamed.WebPageClient;
import unnamed.WebDownloadListener;

public class WebActivity extends BaseActivity implements View.OnClickListener {

	public static boolean isEnabled() {
		return false;
	}

	public ProgressWebView webview;
	public View mLoading;
	protected String url;
	protected String name;
	private String currentUrl;
	protected PopupWindow mPopupWindow;
	protected boolean mobile;
	private boolean allowBack = false;// 是否受Back按钮的监听,默认为不受监听，将进行系统处理

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getContentView());
		Intent intent = getIntent();
		// The intent's url is used only when url is still empty, so a subclass that sets url
		// earlier keeps its own value.
		if (StringUtils.isEmpty(url)) {
			url = intent.getStringExtra("url");
		}
		name = intent.getStringExtra("name");
		mobile = intent.getBooleanExtra("mobile", false);
		allowBack = intent.getBooleanExtra("allowBack", false);// 是否受Back按钮的监听
		intent.getStringExtra("iconUrl");
		webview = (ProgressWebView) findViewById(R.id.webview);
		mLoading = findViewById(R.id.loading);
		// The loading view is optional in the layout. It stays visible until WebChromeClient sees
		// progress reach 100.
		if (mLoading != null) {
			mLoading.setVisibility(View.VISIBLE);
		}
		attachBack();
		if (titleText != null) {
			titleText.setText(name);
		}
		// The right title icon becomes the overflow button that opens the popup built in onClick.
		titleRight.setVisibility(View.VISIBLE);
		titleRight.setImageResource(R.drawable.ic_menu_moreoverflow);
		titleRight.setOnClickListener(this);

		webview.setScrollbarFadingEnabled(true);
		webview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webview.setWebChromeClient(new WebChromeClient(this));
		// setWebViewClient and setDownloadListener are overridable hooks.
		setWebViewClient();
		// WebView加载web资源
		webview.getSettings().setJavaScriptEnabled(true);
		// currentUrl starts as the loaded url, follows each page that finishes loading, and is what
		// the share and screenshot texts quote.
		currentUrl = url;
		// 设置可以支持缩放
		webview.getSettings().setSupportZoom(true);
		// 设置出现缩放工具
		webview.getSettings().setBuiltInZoomControls(true);
		// Wide viewport plus overview mode lays pages out at desktop width and starts them zoomed
		// out to fit the screen.
		webview.getSettings().setUseWideViewPort(true);
		webview.getSettings().setLoadWithOverviewMode(true);
		// 设置下载监听器
		setDownloadListener();
		// 加载需要显示的网页
		webview.loadUrl(url);
	}

	@Override
	public void onTitleBackClick() {
		// Title-bar back acts like the back key, not like the base class's jump to HomeActivity.
		onBackPressed();
	}

	/**
	 * 当网页跳转时仍然载入在当前webview中，而不是转到手机默认的浏览器中
	 */
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Returning true tells WebView the link is handled here, and loading it here keeps
		// navigation inside this view.
		webview.loadUrl(url);
		return true;
	}

	protected void setWebViewClient() {
		webview.setWebViewClient(new WebPageClient(this));
	}

	// 当网页加载结束后，需要做的事情
	public void onPageFinished(WebView view, String url) {
		currentUrl = url;
	}

	public void setDownloadListener() {
		webview.setDownloadListener(new WebDownloadListener(this));
	}

	protected int getContentView() {
		return R.layout.activity_web;
	}

	// 设置回退
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// Back steps through page history only when the launcher passed allowBack=true and there
		// is a page to return to. Otherwise the default handling runs.
		if (allowBack && keyCode == KeyEvent.KEYCODE_BACK && webview.canGoBack()) {
			webview.goBack();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	protected View getMoreMenu() {
		LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View view = mLayoutInflater.inflate(R.layout.menu_more, null);
		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.title_right:
				// The popup is built on first tap and reused. Its three items route back to this
				// same onClick.
				if (mPopupWindow == null) {
					View view = getMoreMenu();
					view.findViewById(R.id.menu_fresh).setOnClickListener(this);
					view.findViewById(R.id.menu_share).setOnClickListener(this);
					view.findViewById(R.id.menu_screen_shot).setOnClickListener(this);
					mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);
					// A background drawable is set so that outside touches can dismiss the popup
					// on older Android versions.
					mPopupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.popmenu_bg));
					mPopupWindow.setFocusable(true);
					mPopupWindow.setOutsideTouchable(true);
				}
				mPopupWindow.showAsDropDown(v);
				break;
			case R.id.menu_fresh:
				if (webview != null) {
					webview.reload();
				}
				if (mPopupWindow != null) {
					mPopupWindow.dismiss();
				}
				break;
			case R.id.menu_share:
				String intro = name + " : " + currentUrl + "\uff08\u6765\u81ea @\u793a\u4f8b\u5e94\u7528 http://apps.example/app\uff09";
				startActivity(IntentActionUtils.getSend(name, intro));
				Logger.onEvent(getApplicationContext(), "click_share", "web");
				if (mPopupWindow != null) {
					mPopupWindow.dismiss();
				}
				break;
			case R.id.menu_screen_shot:
				if (mPopupWindow != null) {
					mPopupWindow.dismiss();
				}
				String shareIntro = name + " : " + currentUrl + "\uff08\u6765\u81ea @\u793a\u4f8b\u5e94\u7528 http://apps.example/app\uff09";
				ImageUtils.shareCapture(this, webview, name, shareIntro);
				break;
		}
	}

	/**
	 * Static nested class that holds the activity explicitly, so it can reach its webview and
	 * loading view.
	 */
	public static class WebChromeClient extends android.webkit.WebChromeClient {

		private WebActivity activity;

		public WebChromeClient(WebActivity activity) {
			super();
			this.activity = activity;
		}

		// newProgress是当前加载进度
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			if (activity.webview != null) {
				activity.webview.setProgress(newProgress);
			}
			// Progress runs from 0 to 100. At 100 the loading view is hidden, and nothing in this
			// class shows it again on reload.
			if (newProgress >= 100 && activity.mLoading != null) {
				activity.mLoading.setVisibility(View.GONE);
			}
			super.onProgressChanged(view, newProgress);
		}
	}
}

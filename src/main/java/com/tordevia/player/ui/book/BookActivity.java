/*
 * Shows a book in a WebView. The name and url come from the launching intent, and the name becomes
 * the title. A BookContentLoader is then started with this activity. The static accessors let that
 * loader read the root view, the WebView and the book url, and replace the url.
 */
package com.tordevia.player.ui.book;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.tordevia.core.log.Logger;
import com.tordevia.player.R;
import com.tordevia.player.ui.base.BaseActivity;

import unnamed.BookContentLoader;

public class BookActivity extends BaseActivity implements View.OnClickListener {
	private View rootView;
	private WebView webView;
	private String bookName;
	private String bookUrl;

	public static View getRootView(BookActivity activity) {
		return activity.rootView;
	}

	public static WebView getWebView(BookActivity activity) {
		return activity.webView;
	}

	public static String getBookUrl(BookActivity activity) {
		return activity.bookUrl;
	}

	public static void setBookUrl(BookActivity activity, String url) {
		activity.bookUrl = url;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_book);
		
		rootView = findViewById(R.id.container);
		webView = (WebView) findViewById(R.id.webview);
		bookName = getIntent().getStringExtra("name");
		bookUrl = getIntent().getStringExtra("url");
		titleText.setText(bookName);
		
		titleRight.setVisibility(View.INVISIBLE);
		
		titleLeft.setImageResource(R.drawable.ic_titlebar_back);
		titleLeft.setOnClickListener(this);
		
		Logger.onEvent(getApplicationContext(), "click_book");
		
		// Started last so the views and url the loader reads through the accessors are already
		// set.
		new BookContentLoader(this).execute();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;
		}
	}
}

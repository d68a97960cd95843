/*
 * Replaces its children with a vertical stack of padded TextViews, one per search-history entry,
 * each showing that entry's key. All keywords share the one click listener, which receives the
 * tapped TextView.
 */
package com.tordevia.player.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordevia.player.po.POSearchHistory;

import java.util.List;

/**
 * A column of keywords, each a TextView that the listener gets when it is tapped.
 */
public class SearchingView extends LinearLayout {

	public SearchingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void refresh(List<POSearchHistory> items, View.OnClickListener listener) {
		// Clearing first lets refresh be called again; an empty list leaves the view blank.
		removeAllViews();
		int padding = (int) (8 * getResources().getDisplayMetrics().density);
		for (POSearchHistory item : items) {
			TextView keyword = new TextView(getContext());
			keyword.setText(item.key);
			keyword.setPadding(padding, padding, padding, padding);
			keyword.setOnClickListener(listener);
			addView(keyword);
		}
	}
}

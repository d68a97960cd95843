/*
 * Shows a ranked movie list as pull-to-refresh pages. Each row shows rank, title, year and a
 * colored rating label, and tapping a row opens the search screen with that movie's keywords.
 * onViewCreated sets up the title bar and starts the first load. onPaged fetches a page through
 * the parser using the inherited mPageIndex, and getView binds each item to its row. The left
 * title button closes the screen.
 */
package com.tordevia.player.ui.find.top;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.tordevia.player.PlayerApplication;
import com.tordevia.player.R;
import com.tordevia.player.parse.ParseDouban;
import com.tordevia.player.po.POTop;
import com.tordevia.player.ui.base.fragment.FragmentPagePull;
import com.tordevia.player.ui.helper.DetailHelper;
import com.tordevia.player.ui.other.SearchActivity;

import java.util.List;

public final class FragmentDoubanTop250 extends FragmentPagePull<POTop>
		implements View.OnClickListener {
	@Override
	public final View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.activity_douban_top, container, false);
	}

	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		titleLeft.setImageResource(R.drawable.ic_action_previous_item);
		titleLeft.setOnClickListener(this);
		titleText.setText(R.string.douban_top_title);
		titleRight.setVisibility(View.INVISIBLE);
		// Starts the initial load only after the title bar has been configured above.
		refresh();
	}

	@Override
	protected final List<POTop> onPaged(int page, int pageSize) {
		return ParseDouban.getDoubanTop250(mPageIndex);
	}

	@Override
	public final View getView(final int position, View convertView,
			ViewGroup parent) {
		ViewHolder holder;
		// Rows are recycled. A new row gets its ViewHolder and bold rating typeface once and keeps
		// the holder as its tag, so a reused row only needs rebinding.
		if (convertView == null) {
			convertView = LayoutInflater.from(getActivity()).inflate(
					R.layout.listitem_douban_top, null);
			holder = new ViewHolder(convertView);
			holder.rating.setTypeface(PlayerApplication.getRatingTypeface(),
					Typeface.BOLD);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final POTop item = getItem(position);
		// Rank and title are joined by an ideographic comma, so order 1 with title X reads "1、X".
		holder.title.setText(item.order + "、" + item.title);
		holder.time.setText(item.year);
		DetailHelper.showSmallRating(holder.rating, item.rating);
		return convertView;
	}

	@Override
	protected final void onPullItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		final Intent intent = new Intent(getActivity(), SearchActivity.class);
		final POTop movie = getItem(position);
		intent.putExtra("query", movie.getKeywords());
		startActivity(intent);
	}

	@Override
	public final void onClick(View v) {
		// Only the left title button is handled; clicks from any other view do nothing.
		switch (v.getId()) {
		case R.id.titleLeft:
			finish();
			break;
		}
	}
}

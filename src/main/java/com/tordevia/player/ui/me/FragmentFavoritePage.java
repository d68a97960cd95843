/*
 * Shows saved favorite pages as text rows with a title and a stored link, and opens a tapped entry
 * in VideoWebActivity. loadData reads rows through the shared DbHelper, and getView reuses
 * FragmentHistory's editable row layout and holder. Edit mode comes from FragmentEditList and is
 * toggled through the Observable update callback when the value sent is 1, this page's index in
 * FragmentFavoriteTabs.
 */
package com.tordevia.player.ui.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tordevia.core.db.DbHelper;
import com.tordevia.core.utils.ConvertToUtils;
import com.tordevia.player.R;
import com.tordevia.player.po.POFavorite;
import com.tordevia.player.ui.base.fragment.FragmentEditList;
import com.tordevia.player.ui.find.VideoWebActivity;

import java.util.List;
import java.util.Observable;

public class FragmentFavoritePage extends FragmentEditList<POFavorite> {
	public FragmentFavoritePage() {
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		return inflater.inflate(R.layout.layout_edit_list, container, false);
	}

	@Override
	public void onViewCreated(final View view, final Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mNothing.setText(R.string.status_nothing_fav_movie);
		refresh();
	}

	@Override
	public void onItemClick(final int position, final POFavorite po) {
		final POFavorite favorite = getItem(position);
		final Intent intent = new Intent(getActivity(), VideoWebActivity.class);
		intent.putExtra("name", favorite.title);
		// For these rows the link is stored in thumb_tips, and parse set to true is passed along
		// with it.
		intent.putExtra("url", favorite.thumb_tips);
		intent.putExtra("parse", true);
		startActivity(intent);
	}

	@Override
	protected List<POFavorite> loadData() {
		final DbHelper<POFavorite> dbHelper = new DbHelper<POFavorite>();
		// Rows are queried through DbHelper with movieId and 0 as the filter arguments, sorted by
		// updatetime with the ascending flag set to false.
		final List<POFavorite> objs = dbHelper.queryForAllOrderby(POFavorite.class, "movieId", 0, "updatetime", false);
		return objs;
	}

	@Override
	public View getView(final int position, final View convertView, final ViewGroup parent) {
		FragmentHistory.ViewHolder holder;
		View view = convertView;
		if (convertView == null) {
			view = LayoutInflater.from(getActivity()).inflate(R.layout.list_item_edit_history, null);
			holder = new FragmentHistory.ViewHolder(view);
			view.setTag(holder);
		} else {
			holder = (FragmentHistory.ViewHolder) view.getTag();
		}
		final POFavorite favorite = getItem(position);
		holder.title.setText(favorite.title);
		// The time line of the history layout shows the stored link, not a time.
		holder.time.setText(favorite.thumb_tips);
		holder.item_check.setChecked(favorite.checked);
		if (mEditMode) {
			holder.item_check.setVisibility(View.VISIBLE);
		} else {
			holder.item_check.setVisibility(View.GONE);
		}
		return view;
	}

	@Override
	public void update(final Observable observable, final Object data) {
		// Only the value 1, which is this page's tab index, toggles edit mode here; a value of 0
		// belongs to FragmentFavorite.
		if (data!=null&&ConvertToUtils.toInt(data.toString()) == 1) {
			toggleEditMode();
		}
	}

}

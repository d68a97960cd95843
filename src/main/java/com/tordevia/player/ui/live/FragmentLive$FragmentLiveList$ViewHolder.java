package com.tordevia.player.ui.live;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordevia.player.R;

public class FragmentLive$FragmentLiveList$ViewHolder {
	public TextView title;
	public ImageView icon;

	/**
	 * Caches the row's title and icon views so recycled rows skip the lookups.
	 */
	public FragmentLive$FragmentLiveList$ViewHolder(final View view) {
		title = (TextView) view.findViewById(R.id.title);
		icon = (ImageView) view.findViewById(R.id.icon);
	}
}

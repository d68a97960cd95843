package com.tordevia.player.ui.live;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tordevia.player.R;
import com.tordevia.player.ui.HomeActivity;
import com.tordevia.player.ui.base.fragment.FragmentTabs;
import com.tordevia.player.ui.other.SearchActivity;

import unnamed.LiveToggleListener;

/**
 * Hosts two tabs, each a FragmentLiveList built for its tab position. The tab count here must
 * agree with the position checks in getFragment and onTabSelected.
 */
public class FragmentLive extends FragmentTabs {
	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		return inflater.inflate(R.layout.layout_base_tabs, container, false);
	}

	@Override
	public void onViewCreated(final View view, final Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		titleText.setText(R.string.title_activity_live);
		view.findViewById(R.id.action_search).setOnClickListener(this);
		bindMenuToggle(view);
	}

	public final void bindMenuToggle(final View view) {
		view.findViewById(R.id.btn_close).setOnClickListener(new LiveToggleListener(this));
	}

	@Override
	public Fragment getFragment(final int position) {
		return FragmentLive$FragmentLiveList.instantiate(position);
	}

	@Override
	public void onTabSelected(final int position) {
		super.onTabSelected(position);
		// Tab changes can arrive while detached or finishing, so the sliding menu is touched only
		// when the activity is still usable. The host must be a HomeActivity or the cast throws.
		if (isAdded()) {
			final HomeActivity activity = (HomeActivity) getActivity();
			if (activity != null && !activity.isFinishing()) {
				// Tab 0 gets touch mode 1 and every other tab gets 2.
				switch (position) {
					case 0:
						activity.getSlidingMenu().setTouchModeAbove(1);
						break;
					default:
						activity.getSlidingMenu().setTouchModeAbove(2);
						break;
				}
			}
		}
	}

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
			case R.id.action_search:
				startActivity(SearchActivity.class);
				break;
			default:
				// Any id other than the search button falls through to the base class handling.
				super.onClick(v);
				break;
		}
	}

	@Override
	public int getTabCount() {
		return 2;
	}
}

/*
 * Hosts the two favorites tabs and sends the edit button's clicks to whichever tab is showing.
 * getFragment builds FragmentFavorite for index 0 and FragmentFavoritePage for index 1. The edit
 * button notifies the base activity's Observable with the current pager index; each tab compares
 * that value with its own index in its update callback. Selecting a tab also switches the sliding
 * menu's touch mode on the host HomeActivity.
 */
package com.tordevia.player.ui.me;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.tordevia.player.R;
import com.tordevia.player.ui.HomeActivity;
import com.tordevia.player.ui.base.fragment.FragmentTabs;

import unnamed.FavoriteToggleListener;

public class FragmentFavoriteTabs extends FragmentTabs {

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		return inflater.inflate(R.layout.layout_base_tabs_delete, container, false);
	}

	@Override
	public void onViewCreated(final View view, final Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The search slot in this layout becomes the edit button, so titleRight points at it
		// before its icon and click listener are set.
		titleRight = (ImageView) view.findViewById(R.id.action_search);
		bindMenuToggle(view);
		titleRight.setOnClickListener(this);
		titleText.setText(R.string.title_activity_favorite);
		titleRight.setImageResource(R.drawable.ic_title_edit);
	}

	public final void bindMenuToggle(final View view) {
		view.findViewById(R.id.btn_close).setOnClickListener(new FavoriteToggleListener(this));
	}

	@Override
	public Fragment getFragment(final int position) {
		// Index 1 builds the pages list; every other index, including 0, builds the movies list.
		switch (position) {
			case 1:
				return new FragmentFavoritePage();
			default:
				return new FragmentFavorite();
		}
	}

	@Override
	public void onTabSelected(final int position) {
		super.onTabSelected(position);
		if (isAdded()) {
			final HomeActivity activity = (HomeActivity) getActivity();
			if (activity != null && !activity.isFinishing()) {
				switch (position) {
					case 0:
						// Tab 0 sets touch mode 1 on the sliding menu and every other tab sets
						// mode 2.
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
				if (getBaseActivity() != null) {
					// The current pager index is the payload, so only the page whose index matches
					// toggles its edit mode.
					getBaseActivity().mObservable.notifyObservers(mViewPager.getCurrentItem());
				}
				break;
			default:
				super.onClick(v);
				break;
		}
	}

	@Override
	public int getTabCount() {
		// The count must stay 2 to match the two cases in getFragment and the indices 0 and 1 that
		// the tab pages check in update.
		return 2;
	}

	@Override
	public boolean onBackPressed() {
		return super.onBackPressed();
	}

}

/*
 * Hosts two tabs under a shared title bar: a folder list at index 0 and the download list
 * otherwise. Selecting a tab swaps the right title button's image and changes the host's
 * sliding-menu touch mode. A tap on that button is broadcast through the activity's observable
 * with the current page index, so code watching that observable decides what the tap means for the
 * shown page.
 */
package com.tordevia.player.ui.me;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tordevia.player.R;
import com.tordevia.player.ui.HomeActivity;
import com.tordevia.player.ui.base.fragment.FragmentTabs;

import unnamed.LocalToggleListener;

public class FragmentLocal extends FragmentTabs {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_local_layout, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		view.findViewById(R.id.title_right).setOnClickListener(this);
		titleRight.setOnClickListener(this);
		
		bindMenuToggle(view);
	}

	public final void bindMenuToggle(View view) {
		view.findViewById(R.id.title_left).setOnClickListener(new LocalToggleListener(this));
	}

	@Override
	public Fragment getFragment(int index) {
		// Any index other than 0 yields a download list; with getTabCount returning 2, that is
		// index 1.
		if (index == 0) {
			return new FragmentMediaFolder();
		} else {
			return new FragmentDownload();
		}
	}

	@Override
	public void onTabSelected(int position) {
		super.onTabSelected(position);
		// Acts only while attached and while the activity is not finishing; the host must be a
		// HomeActivity or the cast throws.
		if (isAdded()) {
			HomeActivity ma = (HomeActivity) getActivity();
			if (ma != null && !ma.isFinishing()) {
				// Each tab sets its own button image and its own touch-mode value on the sliding
				// menu.
				switch (position) {
					case 0:
						titleRight.setImageResource(R.drawable.titlebar_add_button_selector);
						ma.getSlidingMenu().setTouchModeAbove(1);
						break;
					default:
						titleRight.setImageResource(R.drawable.titlebar_edit_button_selector);
						ma.getSlidingMenu().setTouchModeAbove(2);
						break;
				}
			}
		}
	}

	@Override
	public int getTabCount() {
		return 2;
	}

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.title_right:
                 // Skipped when no base activity is available.
                 if (getBaseActivity() != null) {
		            getBaseActivity().mObservable.notifyObservers(mViewPager.getCurrentItem());
		        }
                break;
            default:
                super.onClick(view);
                break;
        }
    }
}

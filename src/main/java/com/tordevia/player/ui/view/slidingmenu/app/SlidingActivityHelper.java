/*
 * Joins an activity to a SlidingMenu in a fixed order. onCreate makes the menu, and then the menu
 * and content views are registered. onPostCreate moves the content view into the menu, puts the
 * menu into the activity's content frame, and posts the restored open flag. onSaveInstanceState
 * stores whether the menu is showing under KEY_OPEN.
 */
package com.tordevia.player.ui.view.slidingmenu.app;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.tordevia.player.ui.view.slidingmenu.SlidingMenu;

import unnamed.ShowMenuRunnable;

/**
 * Puts an activity's content and menu views into a SlidingMenu, which then takes the place of the
 * activity's content, and keeps whether the menu was open across a restart.
 */
public class SlidingActivityHelper {

	private static final String KEY_OPEN = "SlidingActivityHelper.open";

	private final Activity mActivity;
	private SlidingMenu mSlidingMenu;
	private View mViewAbove;
	private View mViewBehind;

	public SlidingActivityHelper(Activity activity) {
		mActivity = activity;
	}

	public static SlidingMenu getSlidingMenu(SlidingActivityHelper helper) {
		return helper.mSlidingMenu;
	}

	public void onCreate(Bundle savedInstanceState) {
		mSlidingMenu = new SlidingMenu(mActivity);
	}

	public void onPostCreate(Bundle savedInstanceState) {
		// Both views must be registered between onCreate and onPostCreate.
		if (mViewAbove == null || mViewBehind == null) {
			throw new IllegalStateException("Both setBehindContentView and setContentView must be called in onCreate");
		}
		ViewGroup content = (ViewGroup) mActivity.findViewById(android.R.id.content);
		((ViewGroup) mViewAbove.getParent()).removeView(mViewAbove);
		// The content view is removed from its parent on the line before, because a view can have
		// only one parent and setContent below adds it to the menu.
		content.addView(mSlidingMenu, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		mSlidingMenu.setContent(mViewAbove);
		// False when there is no saved state or the key is absent.
		boolean open = savedInstanceState != null && savedInstanceState.getBoolean(KEY_OPEN);
		// Posted to the menu's queue, so it runs after this call returns and the menu is in the
		// window.
		mSlidingMenu.post(new ShowMenuRunnable(this, open, false));
	}

	public void onSaveInstanceState(Bundle outState) {
		// Requires onCreate to have run, or mSlidingMenu is null.
		outState.putBoolean(KEY_OPEN, mSlidingMenu.isMenuShowing());
	}

	/** Keeps the activity's content view, which the menu holds once the activity is created. */
	public void registerAboveContentView(View v) {
		mViewAbove = v;
	}

	public void setBehindContentView(View view) {
		mViewBehind = view;
		// Requires onCreate first, because the menu is given the view at once.
		mSlidingMenu.setMenu(mViewBehind);
	}

	public SlidingMenu getSlidingMenu() {
		return mSlidingMenu;
	}

	public View findViewById(int id) {
		// Returns null before onCreate; afterwards it searches only views already placed in the
		// menu.
		return mSlidingMenu == null ? null : mSlidingMenu.findViewById(id);
	}

	public void toggle() {
		mSlidingMenu.toggle(true);
	}

	public boolean isMenuShowing() {
		return mSlidingMenu.isMenuShowing();
	}

	public void showContent() {
		mSlidingMenu.showContent(true);
	}

	public void showMenu() {
		mSlidingMenu.showMenu(true);
	}
}

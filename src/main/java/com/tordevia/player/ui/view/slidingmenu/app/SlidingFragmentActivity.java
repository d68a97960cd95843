/*
 * Forwards the activity's lifecycle to a SlidingActivityHelper created in onCreate. A subclass
 * calls setContentView and setBehindContentView after super.onCreate, so that onPostCreate finds
 * both views registered.
 */
package com.tordevia.player.ui.view.slidingmenu.app;

import android.os.Bundle;
import android.view.ViewGroup;

import com.tordevia.core.ui.base.BaseActivity;
import com.tordevia.player.ui.view.slidingmenu.SlidingMenu;

/**
 * An activity with a sliding menu behind its content: setContentView gives the content,
 * setBehindContentView the menu.
 */
public class SlidingFragmentActivity extends BaseActivity {

	protected SlidingActivityHelper mHelper;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mHelper = new SlidingActivityHelper(this);
		mHelper.onCreate(savedInstanceState);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		mHelper.onPostCreate(savedInstanceState);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mHelper.onSaveInstanceState(outState);
	}

	@Override
	public void setContentView(int id) {
		super.setContentView(id);
		// After inflation the layout's root is child 0 of android.R.id.content. Only this int
		// overload registers it, so content set any other way is never registered.
		mHelper.registerAboveContentView(((ViewGroup) findViewById(android.R.id.content)).getChildAt(0));
	}

	public void setBehindContentView(int id) {
		// Inflated with no parent, so the root's own layout_ attributes are not applied.
		mHelper.setBehindContentView(getLayoutInflater().inflate(id, null));
	}

	public SlidingMenu getSlidingMenu() {
		return mHelper.getSlidingMenu();
	}

	public void toggle() {
		mHelper.toggle();
	}
}

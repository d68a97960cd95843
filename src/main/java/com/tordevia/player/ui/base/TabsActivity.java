/*
 * Base for screens with up to four radio-button tabs over a ViewPager. A tab click moves the pager
 * in onClick, and onTabSelected maps a page position back to its button. setContentView wires the
 * views and then calls init, which installs TabsPagerAdapter and selects the first tab. Subclasses
 * supply pages through getFragment.
 */
package com.tordevia.player.ui.base;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.SimpleOnPageChangeListener;
import android.view.View;
import android.widget.RadioButton;

import com.tordevia.player.R;

import unnamed.TabsPageChangeListener;
import unnamed.TabsPagerAdapter;

public abstract class TabsActivity extends BaseActivity implements View.OnClickListener {

	protected ViewPager mViewPager;
	protected RadioButton mTab1;
	protected RadioButton mTab2;
	protected RadioButton mTab3;
	protected RadioButton mTab4;

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// viewPager, tab1 and tab2 are used without null checks; tab3 and tab4 are optional and
		// get listeners only when present.
		mViewPager = (ViewPager) findViewById(R.id.viewPager);
		mTab1 = (RadioButton) findViewById(R.id.tab1);
		mTab2 = (RadioButton) findViewById(R.id.tab2);
		mTab3 = (RadioButton) findViewById(R.id.tab3);
		mTab4 = (RadioButton) findViewById(R.id.tab4);
		mTab1.setOnClickListener(this);
		mTab2.setOnClickListener(this);
		if (mTab3 != null) {
			mTab3.setOnClickListener(this);
		}
		if (mTab4 != null) {
			mTab4.setOnClickListener(this);
		}
		mViewPager.setOnPageChangeListener(pageChangeListener);
		init();
	}

	/**
	 * 功能简述:初始化
	 */
	public void init() {
		mViewPager.setAdapter(new TabsPagerAdapter(this, getSupportFragmentManager()));
		// performClick goes through onClick, moving the pager to page 0 and checking the first
		// tab.
		mTab1.performClick();

	}

	/**
	 * Built with the instance, so it already exists when setContentView registers it.
	 */
	private SimpleOnPageChangeListener pageChangeListener = new TabsPageChangeListener(this);

	/**
	 * 功能简述:标签数量
	 */
	public int getTabCount() {
		// Subclasses may override this to report a different count.
		return 4;
	}

	/**
	 * 功能简述:标签加载器
	 */
	public abstract Fragment getFragment(int index);

	/**
	 * 功能简述:标签选择加载
	 */
	public void onTabSelected(int position) {
		switch (position) {
			case 0:
				mTab1.setChecked(true);
				break;
			case 1:
				mTab2.setChecked(true);
				break;
			case 2:
				mTab3.setChecked(true);
				break;
			case 3:
				mTab4.setChecked(true);
				break;
			default:
				break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tab1:
				mViewPager.setCurrentItem(0);
				break;
			case R.id.tab2:
				mViewPager.setCurrentItem(1);
				break;
			case R.id.tab3:
				mViewPager.setCurrentItem(2);
				break;
			case R.id.tab4:
				mViewPager.setCurrentItem(3);
				break;
			default:
				break;
		}
	}

}

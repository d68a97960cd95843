/*
 * Base activity whose layout holds a ViewPager filled by a SingleViewPagerAdapter created with
 * this activity and its fragment manager. Subclasses supply the page content through onCreatePane.
 */
package com.tordevia.core.ui.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.tordevia.core.R;

import unnamed.SingleViewPagerAdapter;

public abstract class SingleViewPagerActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_single_viewpager);
		
		ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
		
		SingleViewPagerAdapter adapter = new SingleViewPagerAdapter(this, getSupportFragmentManager());
		
		viewPager.setAdapter(adapter);

	}
	
	/**
	 * Public so that the adapter, which is given this activity, can call it.
	 */
	public abstract Fragment onCreatePane();
}

/*
 * Links up to four radio buttons to a ViewPager. A radio click moves the pager to its page, and
 * onTabSelected checks the radio for a given page position. The pager receives a page-change
 * listener and an adapter, both built with this fragment, and subclasses supply each page's
 * fragment through getFragment.
 */
package com.tordevia.player.ui.base.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.SimpleOnPageChangeListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RadioButton;

import com.tordevia.core.ui.base.fragment.FragmentBase;
import com.tordevia.player.R;

import unnamed.FragmentTabsPageChangeListener;
import unnamed.FragmentTabsPagerAdapter;

public abstract class FragmentTabs extends FragmentBase implements OnClickListener {
    protected ViewPager mViewPager;
    /**
     * Created when the field is initialized, with this fragment, before any view exists.
     */
    private SimpleOnPageChangeListener pageChangeListener = new FragmentTabsPageChangeListener(FragmentTabs.this);

    private RadioButton firstRadio;
    private RadioButton secondRadio;
    private RadioButton thirdRadio;
    private RadioButton fourthRadio;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mViewPager = (ViewPager) view.findViewById(R.id.viewpager);

        firstRadio = (RadioButton)view.findViewById(R.id.first_radio);
        secondRadio = (RadioButton)view.findViewById(R.id.second_radio);
        thirdRadio = (RadioButton)view.findViewById(R.id.third_radio);
        fourthRadio = (RadioButton)view.findViewById(R.id.fourth_radio);

        firstRadio.setOnClickListener(this);
        secondRadio.setOnClickListener(this);
        // The third and fourth radios may be missing from the layout; the first two are required.
        if(thirdRadio != null) thirdRadio.setOnClickListener(this);
        if(fourthRadio != null) fourthRadio.setOnClickListener(this);

        // The listener and the adapter are set before the first radio is clicked, so the initial
        // page selection goes through them.
        mViewPager.setOnPageChangeListener(pageChangeListener);
        mViewPager.setAdapter(new FragmentTabsPagerAdapter(this, getChildFragmentManager()));
        // The click runs onClick, which moves the pager to page 0, so the first tab starts out
        // selected.
        firstRadio.performClick();
    }
    
    public int getTabCount(){
    	// Fixed at 4 whichever radios the layout holds; a subclass with fewer tabs can override
    	// it.
    	return 4;
    }

    public abstract Fragment getFragment(int position);

    public void onTabSelected(int position) {
        // Positions outside 0 to 3 fall through to default and change no radio.
        switch (position) {
            case 0:
                firstRadio.setChecked(true);
                break;
            case 1:
                secondRadio.setChecked(true);
                break;
            case 2:
                thirdRadio.setChecked(true);
                break;
            case 3:
                fourthRadio.setChecked(true);
                break;

            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Each radio maps to a fixed page index from 0 to 3; views with other ids are ignored.
        switch (v.getId()) {
            case R.id.first_radio:
                mViewPager.setCurrentItem(0);
                break;
            case R.id.second_radio:
                mViewPager.setCurrentItem(1);
                break;
            case R.id.third_radio:
                mViewPager.setCurrentItem(2);
                break;
            case R.id.fourth_radio:
                mViewPager.setCurrentItem(3);
                break;
            default:
                break;
        }
    }
}

/*
 * Forwards each page selection from a ViewPager to the tabs fragment's onTabSelected, passing the
 * selected position unchanged.
 */
package unnamed;

import android.support.v4.view.ViewPager;

import com.tordevia.player.ui.base.fragment.FragmentTabs;

public final class FragmentTabsPageChangeListener extends ViewPager.SimpleOnPageChangeListener
{
	public FragmentTabsPageChangeListener(FragmentTabs fragmentTabs) {
        this.fragment = fragmentTabs;
    }

    @Override
    public final void onPageSelected(int position) {
        this.fragment.onTabSelected(position);
    }
	
	private FragmentTabs fragment;
}

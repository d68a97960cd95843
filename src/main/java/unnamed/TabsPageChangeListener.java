/*
 * Passes each page selection from a ViewPager to the tabs activity's onTabSelected with the same
 * position.
 */
package unnamed;

import android.support.v4.view.ViewPager;

import com.tordevia.player.ui.base.TabsActivity;

public final class TabsPageChangeListener extends ViewPager.SimpleOnPageChangeListener
{
	public TabsPageChangeListener(TabsActivity tabsActivity) {
        this.activity = tabsActivity;
    }

    @Override
    public final void onPageSelected(int position) {
        this.activity.onTabSelected(position);
    }
	
	private TabsActivity activity;
}

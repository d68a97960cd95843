/*
 * Supplies a ViewPager's pages from the tabs activity: getCount returns its tab count and getItem
 * its fragment for each position, so the two must cover the same range.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.tordevia.player.ui.base.TabsActivity;

public final class TabsPagerAdapter extends FragmentPagerAdapter
{
	public TabsPagerAdapter(TabsActivity activity, FragmentManager fragmentManager) {
        super(fragmentManager);
        this.activity = activity;
    }

	@Override
	public final Fragment getItem(int position) {
        return this.activity.getFragment(position);
    }

	@Override
	public final int getCount() {
        return this.activity.getTabCount();
    }
	
	private TabsActivity activity;
}

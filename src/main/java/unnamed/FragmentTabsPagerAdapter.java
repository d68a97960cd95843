/*
 * Lets a ViewPager take its pages from the tabs fragment: the page count is the fragment's tab
 * count and each page comes from getFragment at that position, so both methods must agree on the
 * same positions.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.tordevia.player.ui.base.fragment.FragmentTabs;

public final class FragmentTabsPagerAdapter extends FragmentPagerAdapter
{
    public FragmentTabsPagerAdapter(FragmentTabs fragment, FragmentManager fragmentManager) {
        super(fragmentManager);
        this.fragment = fragment;
    }

    @Override
    public final Fragment getItem(int position) {
        return this.fragment.getFragment(position);
    }

    @Override
    public final int getCount() {
        return this.fragment.getTabCount();
    }

    private FragmentTabs fragment;
}

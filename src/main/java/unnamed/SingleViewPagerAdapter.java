/*
 * Fragment pager adapter with exactly one page, whose fragment comes from the activity's
 * onCreatePane.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.tordevia.core.ui.base.SingleViewPagerActivity;

public final class SingleViewPagerAdapter extends FragmentPagerAdapter {
    private SingleViewPagerActivity activity;

    public SingleViewPagerAdapter(SingleViewPagerActivity singleViewPagerActivity, FragmentManager fm) {
        super(fm);
        this.activity = singleViewPagerActivity;
    }

    @Override
    public final Fragment getItem(int position) {
        // The position is ignored because the count is one; FragmentPagerAdapter calls getItem
        // only when it has no fragment for the page yet.
        return this.activity.onCreatePane();
    }

    @Override
    public final int getCount() {
        return 1;
    }
}

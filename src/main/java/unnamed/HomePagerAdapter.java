/*
 * Supplies one image page for each movie in the home fragment's list. The count is the list size,
 * and each position builds an image fragment for the movie at that index. The list must be
 * non-null whenever the pager asks.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.tordevia.player.po.POMovie;
import com.tordevia.player.ui.other.FragmentHome;

public final class HomePagerAdapter extends FragmentPagerAdapter {

    private final FragmentHome fragment;

    public HomePagerAdapter(FragmentHome fragment, FragmentManager fm) {
        super(fm);
        this.fragment = fragment;
    }

    @Override
    public final Fragment getItem(int position) {
        return FragmentHome.FragmentImage.instantiate((POMovie) FragmentHome.getMovies(fragment).get(position));
    }

    @Override
    public final int getCount() {
        return FragmentHome.getMovies(fragment).size();
    }
}

/*
 * Opens the detail screen for the movie on the page the home pager currently shows, once a single
 * tap is confirmed, and passes the movie's id as the id extra.
 */
package unnamed;

import android.content.Intent;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.tordevia.player.po.POMovie;
import com.tordevia.player.ui.detail.DetailActiviy;
import com.tordevia.player.ui.other.FragmentHome;

public final class HomeGestureListener extends GestureDetector.SimpleOnGestureListener {

    private FragmentHome fragment;

    public HomeGestureListener(FragmentHome fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onSingleTapConfirmed(MotionEvent e) {
        int index = FragmentHome.getViewPager(fragment).getCurrentItem();
        // With no list, or an index past its end, the tap is still reported as handled but nothing
        // opens. For example, page 3 with three movies loaded is skipped.
        if (FragmentHome.getMovies(fragment) == null || index >= FragmentHome.getMovies(fragment).size()) {
            return true;
        }
        Intent intent = new Intent(fragment.getActivity(), DetailActiviy.class);
        POMovie movie = (POMovie) FragmentHome.getMovies(fragment).get(index);
        intent.putExtra("id", movie.id);
        fragment.startActivity(intent);
        return true;
    }
}

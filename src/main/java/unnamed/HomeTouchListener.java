/*
 * Passes every touch on the view to the home fragment's gesture detector and returns false. The
 * touch is therefore not consumed, and the view's own handling still runs.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.tordevia.player.ui.other.FragmentHome;

public final class HomeTouchListener implements View.OnTouchListener {

    private FragmentHome fragment;

    public HomeTouchListener(FragmentHome fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        FragmentHome.getGestureDetector(fragment).onTouchEvent(event);
        return false;
    }
}

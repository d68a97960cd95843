/*
 * Forwards a click to the hosting HomeActivity's toggle. When the history fragment has no activity
 * the click does nothing, and the host must be a HomeActivity.
 */
package unnamed;

import android.view.View;

import com.tordevia.player.ui.HomeActivity;
import com.tordevia.player.ui.me.FragmentHistory;

public final class HistoryToggleListener implements View.OnClickListener {

    private FragmentHistory fragment;

    public HistoryToggleListener(FragmentHistory fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        HomeActivity activity = (HomeActivity) fragment.getActivity();
        if (activity != null) {
            activity.toggle();
        }
    }
}

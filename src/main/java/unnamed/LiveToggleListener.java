/*
 * Forwards a click to the hosting HomeActivity's toggle. The click is ignored unless the live
 * fragment is added and has an activity, and the host must be a HomeActivity.
 */
package unnamed;

import android.view.View;

import com.tordevia.player.ui.HomeActivity;
import com.tordevia.player.ui.live.FragmentLive;

public final class LiveToggleListener implements View.OnClickListener {
    private FragmentLive fragment;

    public LiveToggleListener(FragmentLive fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        if (!fragment.isAdded()) {
            return;
        }
        HomeActivity activity = (HomeActivity) fragment.getActivity();
        if (activity != null) {
            activity.toggle();
        }
    }
}

/*
 * Forwards a click to the hosting HomeActivity's toggle. The click is ignored unless the local
 * fragment is added and has an activity, and the host must be a HomeActivity.
 */
package unnamed;

import android.view.View;

import com.tordevia.player.ui.HomeActivity;
import com.tordevia.player.ui.me.FragmentLocal;

public final class LocalToggleListener implements View.OnClickListener {
    private FragmentLocal fragment;

    public LocalToggleListener(FragmentLocal fragment) {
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

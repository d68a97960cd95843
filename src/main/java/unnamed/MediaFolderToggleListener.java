/*
 * Forwards a click to the hosting HomeActivity's toggle. When the media folder fragment has no
 * activity the click does nothing, and the host must be a HomeActivity.
 */
package unnamed;

import android.view.View;

import com.tordevia.player.ui.HomeActivity;
import com.tordevia.player.ui.me.FragmentMediaFolder;

public final class MediaFolderToggleListener implements View.OnClickListener {

    private FragmentMediaFolder fragment;

    public MediaFolderToggleListener(FragmentMediaFolder fragment) {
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

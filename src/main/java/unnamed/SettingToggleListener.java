/*
 * Forwards a click to the hosting HomeActivity's toggle. When the settings fragment has no
 * activity the click does nothing, and the host must be a HomeActivity.
 */
package unnamed;

import android.view.View;

import com.tordevia.player.ui.HomeActivity;
import com.tordevia.player.ui.other.FragmentSetting;

public final class SettingToggleListener implements View.OnClickListener {
    private FragmentSetting fragment;

    public SettingToggleListener(FragmentSetting fragment) {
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

/*
 * Receives the result of an update check and, only when the status is 0 and a response came back,
 * asks the home activity to show its update dialog with the response's version.
 */
package unnamed;

import com.tordevia.player.ui.HomeActivity;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

public final class AppUpdateListener implements UmengUpdateListener {
    public AppUpdateListener(HomeActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onUpdateReturned(int updateStatus, UpdateResponse response) {
        if (updateStatus == 0 && response != null) {
            HomeActivity.showUpdateDialog(this.activity, response.version, response);
        }
    }
	
	private HomeActivity activity;
}

/*
 * Handles the update dialog's button: it dismisses the dialog first and then asks the Umeng update
 * agent to download the update described by the stored response, using the application context
 * rather than the activity.
 */
package unnamed;

import android.content.DialogInterface;

import com.tordevia.player.ui.HomeActivity;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UpdateResponse;

public final class UpdateDownloadClickListener implements DialogInterface.OnClickListener
{
    public UpdateDownloadClickListener(HomeActivity homeActivity, UpdateResponse response) {
        this.activity = homeActivity;
        this.response = response;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
        UmengUpdateAgent.startDownload(this.activity.getApplicationContext(), this.response);
    }
	
	private HomeActivity activity;
    private final UpdateResponse response;
}

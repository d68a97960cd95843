package unnamed;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.tordevia.core.log.Logger;
import com.tordevia.player.ui.HomeActivity;

/**
 * Opens the app's page in the market, as the settings' rate row does; a failed launch is only
 * logged.
 */
public final class RateAppListener implements DialogInterface.OnClickListener {
    public RateAppListener(HomeActivity homeActivity) {
        this.activity = homeActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.tordevia.player"));
        try {
            this.activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Logger.e(e);
        }
    }

    private HomeActivity activity;
}

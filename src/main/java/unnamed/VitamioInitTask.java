/*
 * Initializes the Vitamio library with a raw resource off the main thread, then scans the media
 * root folder taken from preferences and records that the scan was requested.
 */
package unnamed;

import android.os.AsyncTask;
import com.tordevia.core.preference.PreferenceUtils;
import com.tordevia.player.ui.HomeActivity;
import com.tordevia.player.ui.player.VP;

import io.vov.vitamio.MediaScannerConnection;
import io.vov.vitamio.Vitamio;

public final class VitamioInitTask extends AsyncTask {
    public VitamioInitTask(HomeActivity homeActivity) {
        this.activity = homeActivity;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        return Vitamio.initialize(this.activity, 2131034112);
    }

    @Override
    protected final void onPostExecute(Object result) {
        super.onPostExecute((Boolean)result);
        // The folder comes from the explorer_root_folder preference, falling back to the player's
        // default; the flag below is set whether or not initialization succeeded, since the result
        // is not checked.
        MediaScannerConnection.scanDirectories(this.activity.getApplicationContext(), new String[]{PreferenceUtils.getString("explorer_root_folder", VP.DEFAULT_ROOT_FOLDER)}, null);
        PreferenceUtils.putBoolean("application_vitamio_media_scanned1", true);
    }
	
	private HomeActivity activity;
}

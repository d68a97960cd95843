/*
 * Stops every download in the service whenever a Wi-Fi state broadcast reports a state other than
 * 3; a missing extra defaults to 4, which also stops them.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tordevia.core.vdownloader.service.DownloaderService;

import java.lang.ref.WeakReference;

public final class WifiStateReceiver extends BroadcastReceiver {
    public WifiStateReceiver(final DownloaderService downloaderService) {
        // Holds the service only weakly, so a registered receiver does not keep a destroyed
        // service alive; broadcasts that arrive after it is collected are ignored.
        this.reference = new WeakReference<DownloaderService>(downloaderService);
    }

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        final DownloaderService downloaderService = this.reference.get();
        if (downloaderService != null) {
            // stop all downloads unless Wi-Fi is enabled (3)
            switch (intent.getIntExtra("wifi_state", 4)) {
                default: {
                    downloaderService.stopAll();
                    break;
                }
                case 3: {
                	break;
                }
            }
        }
    }
	
	private WeakReference<DownloaderService> reference;
}

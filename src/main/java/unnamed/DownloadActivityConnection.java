/*
 * Binds DownloadActivity to the downloader service. On connect it casts the binder to the
 * service's LocalBinder and stores the service on the activity. On disconnect it stores null, so
 * callers such as the delete listener find no service.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.tordevia.core.vdownloader.service.DownloaderService;
import com.tordevia.player.ui.me.DownloadActivity;

public final class DownloadActivityConnection implements ServiceConnection {

    private DownloadActivity activity;

    public DownloadActivityConnection(DownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onServiceConnected(ComponentName className, IBinder service) {
        DownloaderService.LocalBinder binder = (DownloaderService.LocalBinder) service;
        DownloadActivity.setDownloaderService(activity, binder.getService());
    }

    @Override
    public final void onServiceDisconnected(ComponentName className) {
        DownloadActivity.setDownloaderService(activity, null);
    }
}

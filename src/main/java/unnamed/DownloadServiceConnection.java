/*
 * Keeps the proxy service's reference to the downloader service in step with the binding: set from
 * the local binder when connected, cleared to null when the connection drops, which makes the
 * proxy's startDownload return false.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.tordevia.core.vdownloader.service.DownloaderService;
import com.tordevia.player.downloader.DownloadProxyService;

public final class DownloadServiceConnection implements ServiceConnection {
    public DownloadServiceConnection(final DownloadProxyService downloadProxyService) {
        this.proxyService = downloadProxyService;
    }

    @Override
    public final void onServiceConnected(final ComponentName componentName, final IBinder binder) {
        // The cast to LocalBinder works only when the bound service runs in the same process and
        // returns that binder type.
        DownloadProxyService.setDownloaderService(this.proxyService, ((DownloaderService.LocalBinder)binder).getService());
    }

    @Override
    public final void onServiceDisconnected(final ComponentName componentName) {
        DownloadProxyService.setDownloaderService(this.proxyService, null);
    }
	
	private DownloadProxyService proxyService;
}

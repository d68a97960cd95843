/*
 * Service connection for the download proxy. On connect it wraps the bound binder in the download
 * proxy interface and stores it on the video activity. On disconnect it sets that reference back
 * to null.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.tordevia.player.downloader.IDownloadProxyService;
import com.tordevia.player.ui.player.VideoActivity;

public final class DownloadProxyConnection implements ServiceConnection {
    private VideoActivity activity;

    public DownloadProxyConnection(VideoActivity videoActivity) {
        this.activity = videoActivity;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        // asInterface returns the local object for an in-process service and a binder proxy
        // otherwise.
        VideoActivity.setDownloadProxyService(this.activity, IDownloadProxyService.Stub.asInterface(service));
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        VideoActivity.setDownloadProxyService(this.activity, null);
    }
}

/*
 * Connection callback that publishes the bound DownloaderService to the download fragment's
 * package-visible fields, so the enqueue click can check serviceBound before it uses the service.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.tordevia.core.vdownloader.service.DownloaderService;

final class EpisodeServiceConnection implements ServiceConnection {

	private EpisodeDownloadFragment fragment;

	EpisodeServiceConnection (EpisodeDownloadFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onServiceConnected(ComponentName className,
			IBinder service) {
		// We've bound to DownloaderService, cast the IBinder and get
		// the service instance
		DownloaderService.LocalBinder binder = (DownloaderService.LocalBinder) service;
		fragment.downloaderService = binder.getService();
		fragment.serviceBound = true;
	}

	@Override
	public final void onServiceDisconnected(ComponentName name) {
		// Cleared on an unexpected disconnect, so enqueue clicks are ignored until the service
		// connects again.
		fragment.downloaderService = null;
		fragment.serviceBound = false;
	}
}

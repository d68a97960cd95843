/*
 * Reacts to a downloader error for one URL by notifying listeners, stopping the task and recording
 * the new state. It broadcasts the extra code, the URL and a status, cancels the URL's task if the
 * service has a manager, writes the same status to the provider rows matching the URL, and
 * refreshes the notification.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Intent;
import android.util.Log;

import com.tordevia.core.vdownloader.downloader.VideoDownloader;
import com.tordevia.core.vdownloader.provider.DownloaderProvider;
import com.tordevia.core.vdownloader.service.DownloaderService;

public final class DownloadErrorHandler implements VideoDownloader.OnErrorListener {
    public DownloadErrorHandler(DownloaderService downloaderService, String url, String pos, String[] serials) {
        this.downloaderService = downloaderService;
        this.url = url;
        this.pos = pos;
        this.serials = serials;
    }

    @Override
    public final boolean onError(int what, long extra) {
        Log.e("DownloaderService", "Downloader onError: " + what + ", " + extra + ", " + url + ", " + pos);
        Intent i = new Intent("com.yixia.vopen.download.broadcast");
        i.putExtra("ext", extra);
        i.putExtra("url", url);
        final ContentValues values = new ContentValues();
        switch (what) {
            // An interrupt maps to the pause status; every other code maps to the error status.
            case VideoDownloader.ERR_INTERUPT:
                values.put("status", DownloaderProvider.STATUS_PAUSE);
                break;
            default:
                values.put("status", DownloaderProvider.STATUS_ERROR);
        }
        // Reads the status back from the values so the broadcast and the database update carry the
        // same number.
        i.putExtra("status", values.getAsInteger("status"));
        downloaderService.sendBroadcast(i);
        if (DownloaderService.managerOf(downloaderService) != null) {
            DownloaderService.managerOf(downloaderService).cancel(url);
        }
        // serials supplies the argument for the url=? selection.
        DownloaderService.resolverOf(downloaderService).update(DownloaderProvider.CONTENT_URI, values, "url=?", serials);
        downloaderService.toggleNotification();
        // Returning true reports the error as handled.
        return true;
    }
	
	private final String url;
    private final String pos;
    private final String[] serials;
    private DownloaderService downloaderService;
}

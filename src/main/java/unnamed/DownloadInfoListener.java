/*
 * Turns downloader info callbacks for one URL into a broadcast carrying inf, ext and url, plus an
 * update of that URL's row in the downloads provider. A completion first recurses as a 100 percent
 * progress event, then marks the row done, notifies the service's manager when there is one, and
 * toggles the service notification.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Intent;

import com.tordevia.core.vdownloader.downloader.VideoDownloader;
import com.tordevia.core.vdownloader.provider.DownloaderProvider;
import com.tordevia.core.vdownloader.service.DownloaderService;

public final class DownloadInfoListener implements VideoDownloader.OnInfoListener
{
    public DownloadInfoListener(DownloaderService downloaderService, String dataUrl, String[] selectionArgs)
    {
        this.service = downloaderService;
        this.url = dataUrl;
        this.selectionArgs = selectionArgs;
    }

    public final boolean onInfo(int inf, long ext)
    {
        ContentValues values = new ContentValues();
        Intent intent = new Intent("com.yixia.vopen.download.broadcast");
        intent.putExtra("ext", ext);
        intent.putExtra("url", this.url);
        intent.putExtra("inf", inf);
        switch (inf){
        	case VideoDownloader.INF_COMPLETE:
        		// Recursing first means receivers and the row see full progress before the done
        		// status arrives.
        		onInfo(VideoDownloader.INF_PROGRESS, 100L);
	            values.put("status", DownloaderProvider.STATUS_DONE);
	            if (DownloaderService.managerOf(service) != null){
	            	DownloaderService.managerOf(service).onDownloadCompleted(this.url);
	            }
	            intent.putExtra("status", DownloaderProvider.STATUS_DONE);
	            break;
        	case VideoDownloader.INF_DOWNLOAD:
        		values.put("download_rate", ext);
                values.put("status", DownloaderProvider.STATUS_ING);
                intent.putExtra("status", DownloaderProvider.STATUS_ING);
                break;	
        	// This case broadcasts once here and once more after the switch.
        	case VideoDownloader.INF_PROGRESS:
        		 values.put("percent", ext);
                 intent.putExtra("status", DownloaderProvider.STATUS_ING);
                 this.service.sendBroadcast(intent);
                 break;
        	// Unknown codes still broadcast, with no status extra, and still pass empty values to
        	// the update.
        	default:
        		break;
        	
        }
        this.service.sendBroadcast(intent);
        // Rows are matched by the "url=?" selection filled from the caller's selectionArgs.
        DownloaderService.resolverOf(this.service).update(DownloaderProvider.CONTENT_URI, values, "url=?", this.selectionArgs);
        if (inf == VideoDownloader.INF_COMPLETE)
            this.service.toggleNotification();
        return true;
    }
    
    private DownloaderService service;
    private final String[] selectionArgs;
    private final String url;
}

/*
 * Applies download progress updates to the download list. Each message's obj is a Bundle with the
 * item's url, status, an info code and an ext value. The handler finds the matching PODownload in
 * the fragment's map by url and updates its status, then its rate or percent. It then redraws the
 * list, and reloads it once the item is done.
 */
package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.tordevia.core.utils.StringUtils;
import com.tordevia.core.vdownloader.downloader.VideoDownloader;
import com.tordevia.core.vdownloader.provider.DownloaderProvider;
import com.tordevia.player.po.PODownload;
import com.tordevia.player.ui.me.FragmentDownload;

public final class DownloadProgressHandler extends Handler {

    private FragmentDownload fragment;

    public DownloadProgressHandler(FragmentDownload fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void handleMessage(Message message) {
        // A message whose what is zero or less is ignored. The receiver posts messages whose what
        // is the download's _id.
        if (message.what > 0) {
            Bundle bundle = (Bundle) message.obj;
            if (bundle != null) {
                String url = bundle.getString("url");
                if (!StringUtils.isEmpty(url)) {
                    if (FragmentDownload.getDownloads(fragment) != null && FragmentDownload.getDownloads(fragment).containsKey(url)) {
                        PODownload item = FragmentDownload.getDownloads(fragment).get(url);
                        if (item != null) {
                            item.status = bundle.getInt("status", DownloaderProvider.STATUS_INIT);
                            // "inf" tells which value "ext" carries: 101 percent, 102 download rate
                            int info = bundle.getInt("inf", VideoDownloader.INF_STARTING);
                            switch (info) {
                            case VideoDownloader.INF_DOWNLOAD:
                                // ext arrives as a long and is narrowed to int. Any other info
                                // code changes only the status.
                                item.download_rate = (int) bundle.getLong("ext");
                                break;
                            case VideoDownloader.INF_PROGRESS:
                                item.percent = (int) bundle.getLong("ext");
                                break;
                            }
                            fragment.notifyDataSetChanged();
                            // A finished download triggers a full refresh rather than just a
                            // redraw.
                            if (item.status == DownloaderProvider.STATUS_DONE) {
                                fragment.refresh();
                            }
                        }
                    }
                }
            }
        }
        super.handleMessage(message);
    }
}

/*
 * Forwards download broadcasts to the fragment's update handler. For the downloader's action, it
 * looks up the download by the url extra. It then posts the intent's extras as a message whose
 * what is that download's _id. Any pending message with the same what is removed first, so only
 * the latest update for each download waits in the queue.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.tordevia.core.vdownloader.service.DownloaderService;
import com.tordevia.player.po.PODownload;
import com.tordevia.player.ui.me.FragmentDownload;

public final class DownloadProgressReceiver extends BroadcastReceiver {

    private FragmentDownload fragment;

    public DownloadProgressReceiver(FragmentDownload fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // A null intent gives an empty action, which never matches the download action, so the
        // broadcast is ignored.
        String action = (intent != null ? intent.getAction() : "");
        if (DownloaderService.BROADCAST_DOWNLOAD_ACTION.equals(action)) {
            String url = intent.getStringExtra("url");
            if (FragmentDownload.getDownloads(fragment) != null && FragmentDownload.getDownloads(fragment).containsKey(url)) {
                PODownload download = FragmentDownload.getDownloads(fragment).get(url);
                int index = download._id;
                FragmentDownload.getUpdateHandler(fragment).removeMessages(index);
                Message updateMessage = FragmentDownload.getUpdateHandler(fragment).obtainMessage(index, intent.getExtras());
                FragmentDownload.getUpdateHandler(fragment).sendMessage(updateMessage);
            }
        }
    }
}

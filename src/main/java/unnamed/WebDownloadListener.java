package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

import com.tordevia.core.log.Logger;
import com.tordevia.player.ui.base.WebActivity;

public final class WebDownloadListener implements DownloadListener {
    public WebDownloadListener(WebActivity webActivity) {
        this.activity = webActivity;
    }

    @Override
    public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        // Only http URLs are handed to an external viewer; https and other schemes are ignored. A
        // failure to start the viewer is logged, not thrown.
        if (url != null && url.startsWith("http://")) {
            try {
                this.activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
            } catch (Exception e) {
                Logger.e(e);
            }
        }
    }
	
	private WebActivity activity;
}

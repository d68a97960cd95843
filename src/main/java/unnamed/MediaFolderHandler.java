/*
 * Drives the media folder screen's scan indicator from message 0. Without an SD card it shows the
 * unmounted error in the empty view and stops. Otherwise it asks whether a media scan is running.
 * While one runs it shows the animation and reposts message 0 a second later. Once the scan ends
 * it hides the animation and drops pending polls.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.tordevia.core.utils.FileUtils;
import com.tordevia.player.R;
import com.tordevia.player.ui.me.FragmentMediaFolder;

import io.vov.vitamio.MediaScannerStatusReceiver;

public final class MediaFolderHandler extends Handler {
    private FragmentMediaFolder fragment;

    public MediaFolderHandler(FragmentMediaFolder fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
        case 0:
            if (!FileUtils.sdAvailable()) {
                if (FragmentMediaFolder.getEmptyView(fragment) != null) {
                    FragmentMediaFolder.getEmptyView(fragment).setText(R.string.error_sdcard_unmounted);
                }
                // Returning here also ends the polling, since no new message is posted.
                return;
            }

            boolean isScanning = MediaScannerStatusReceiver.isScanning(FragmentMediaFolder.getAppContext(fragment));

            // keep polling once a second while the scanner runs
            if (isScanning) {
                FragmentMediaFolder.toggleScanAnimation(fragment, true);
                FragmentMediaFolder.getRefreshHandler(fragment).sendEmptyMessageDelayed(0, 1000);
            } else {
                FragmentMediaFolder.toggleScanAnimation(fragment, false);
                FragmentMediaFolder.getRefreshHandler(fragment).removeMessages(0);
            }
            break;
        }
    }
}

/*
 * Hides the media folder fragment's scan animation whenever the scanner reports a finished scan,
 * whatever the path or uri.
 */
package unnamed;

import android.net.Uri;

import com.tordevia.player.ui.me.FragmentMediaFolder;

import io.vov.vitamio.MediaScannerConnection.OnScanCompletedListener;

public final class MediaScanCompletedListener implements OnScanCompletedListener {

    private FragmentMediaFolder fragment;

    public MediaScanCompletedListener(FragmentMediaFolder fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onScanCompleted(String path, Uri uri) {
        FragmentMediaFolder.toggleScanAnimation(fragment, false);
    }
}

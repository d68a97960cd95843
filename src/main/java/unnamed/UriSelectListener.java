/*
 * Handles a dialog for choosing among video URIs. Picking a list entry other than the current one
 * sets the activity's video URI to that entry and reopens the video. The dialog is dismissed in
 * every case.
 */
package unnamed;

import android.content.DialogInterface;
import android.net.Uri;

import com.tordevia.player.ui.player.VideoActivity;

public final class UriSelectListener implements DialogInterface.OnClickListener {
    private VideoActivity activity;
    private final String[] uris;

    public UriSelectListener(VideoActivity videoActivity, String[] uris) {
        this.activity = videoActivity;
        this.uris = uris;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The positive button (-1) and the current index both skip reopening; any other value of
        // which indexes the uris array.
        if (!(which == DialogInterface.BUTTON_POSITIVE || which == VideoActivity.getCurrentUriIndex(this.activity))) {
            VideoActivity.setVideoUri(this.activity, Uri.parse(this.uris[which]));
            this.activity.reOpen();
        }
        dialog.dismiss();
    }
}

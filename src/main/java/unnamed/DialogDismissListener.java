/*
 * Click handler that dismisses its dialog, if one was given, and then tells the video activity
 * through its static dismiss hook.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.View;

import com.tordevia.player.ui.player.VideoActivity;

public final class DialogDismissListener implements View.OnClickListener {
    private VideoActivity activity;
    private final AlertDialog dialog;

    public DialogDismissListener(VideoActivity videoActivity, AlertDialog alertDialog) {
        this.activity = videoActivity;
        this.dialog = alertDialog;
    }

    @Override
    public final void onClick(View v) {
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
        // The activity is notified even when no dialog is held.
        VideoActivity.handleDialogDismiss(this.activity);
    }
}

package unnamed;

import android.content.DialogInterface;

import com.tordevia.player.ui.player.VideoActivity;

public final class ReopenOnSelectListener implements DialogInterface.OnClickListener {
    private VideoActivity activity;
    private final int currentChoice;

    public ReopenOnSelectListener(VideoActivity videoActivity, int i) {
        this.activity = videoActivity;
        this.currentChoice = i;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        boolean z = true;
        // Picking the current choice only dismisses. Otherwise the flag is true only for index 1,
        // and playback reopens before the dialog closes.
        if (which != this.currentChoice) {
            VideoActivity videoActivity = this.activity;
            if (which != 1) {
                z = false;
            }
            VideoActivity.setSecondOptionSelected(videoActivity, z);
            this.activity.reOpen();
        }
        dialog.dismiss();
    }
}

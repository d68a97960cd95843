/*
 * Handles a choice dialog. Picking an option other than the current one records whether option 1
 * was chosen and then reopens the video activity. The dialog is dismissed in every case.
 */
package unnamed;

import android.content.DialogInterface;

import com.tordevia.player.ui.player.VideoActivity;

public final class ReopenOnSelectListener implements DialogInterface.OnClickListener {
    private VideoActivity activity;
    private final int currentChoice;

    public ReopenOnSelectListener(VideoActivity videoActivity, int currentChoice) {
        this.activity = videoActivity;
        this.currentChoice = currentChoice;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        boolean secondOption = true;
        // With current choice 0, picking 1 stores true and reopens; picking 0 again only
        // dismisses.
        if (which != this.currentChoice) {
            if (which != 1) {
                secondOption = false;
            }
            VideoActivity.setSecondOptionSelected(this.activity, secondOption);
            this.activity.reOpen();
        }
        dialog.dismiss();
    }
}

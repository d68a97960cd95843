/*
 * When a broadcast it is registered for arrives, starts the video activity's player. It does so
 * only if the activity's check reports that the player should start.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tordevia.player.ui.player.VideoActivity;

public final class PlayerResumeReceiver extends BroadcastReceiver {
    private VideoActivity activity;

    public PlayerResumeReceiver(VideoActivity videoActivity) {
        this.activity = videoActivity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (VideoActivity.shouldStartPlayer(this.activity)) {
            this.activity.startPlayer();
        }
    }
}

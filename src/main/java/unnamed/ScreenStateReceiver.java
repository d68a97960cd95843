/*
 * Tracks screen on and off broadcasts. Screen off clears the flag and stops the video activity's
 * player. Screen on only sets the flag again, and other actions change nothing.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tordevia.player.ui.player.VideoActivity;

public final class ScreenStateReceiver extends BroadcastReceiver {
    private VideoActivity activity;
    /**
     * Defaults to true until a screen-off broadcast arrives.
     */
    private boolean screenOn = true;

    public ScreenStateReceiver(VideoActivity videoActivity) {
        this.activity = videoActivity;
    }

    /**
     * A static accessor lets other classes read the flag without holding it themselves.
     */
    public static boolean isScreenOn(ScreenStateReceiver screenStateReceiver) {
        return screenStateReceiver.screenOn;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("android.intent.action.SCREEN_OFF")) {
            this.screenOn = false;
            this.activity.stopPlayer();
        } else if (intent.getAction().equals("android.intent.action.SCREEN_ON")) {
            this.screenOn = true;
        }
    }
}

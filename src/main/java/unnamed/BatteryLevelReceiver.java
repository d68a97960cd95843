/*
 * Converts a battery broadcast's level and scale extras into a whole percentage, capped at 100. It
 * passes that value to the video activity as text such as "90%" and then asks the activity to
 * refresh its battery display.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tordevia.player.ui.player.VideoActivity;

public final class BatteryLevelReceiver extends BroadcastReceiver {
    private VideoActivity activity;

    public BatteryLevelReceiver(VideoActivity videoActivity) {
        this.activity = videoActivity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        int percent;
        int level = intent.getIntExtra("level", 0);
        int scale = intent.getIntExtra("scale", 100);
        // A scale of zero or less gives 0%; level 45 with scale 50 gives 4500 / 50 = 90.
        if (scale > 0) {
            percent = (level * 100) / scale;
        } else {
            percent = 0;
        }
        if (percent > 100) {
            percent = 100;
        }
        VideoActivity.setBatteryLevel(this.activity, percent + "%");
        VideoActivity.updateBattery(this.activity);
    }
}

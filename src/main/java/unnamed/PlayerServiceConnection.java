/*
 * Binds the video activity to a local player service. On connect it unwraps the service from its
 * local binder, stores it on the activity and marks the activity as bound. If a message was
 * pending, it then sends empty message 0 to the activity's handler. On disconnect it clears the
 * service and the bound flag.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.tordevia.player.ui.player.PlayerService;
import com.tordevia.player.ui.player.VideoActivity;

public final class PlayerServiceConnection implements ServiceConnection {
    private VideoActivity activity;

    public PlayerServiceConnection(VideoActivity videoActivity) {
        this.activity = videoActivity;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        // The cast holds only for an in-process service that returns this LocalBinder type.
        VideoActivity.setPlayerService(this.activity, ((PlayerService.LocalBinder) service).getService());
        VideoActivity.setServiceBound(this.activity, true);
        // The pending check runs after the service is stored, so the handler sees a bound service.
        if (VideoActivity.hasPendingMessage(this.activity)) {
            VideoActivity.getHandler(this.activity).sendEmptyMessage(0);
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        VideoActivity.setPlayerService(this.activity, null);
        VideoActivity.setServiceBound(this.activity, false);
    }
}

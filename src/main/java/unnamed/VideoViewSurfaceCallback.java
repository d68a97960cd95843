/*
 * Surface callback for the video view. On creation it stores the holder on the view, and on each
 * size or format change it keeps the screen on. In all three events it then passes the call to the
 * view's surface listener when one is set.
 */
package unnamed;

import android.view.SurfaceHolder;

import com.tordevia.player.ui.player.VideoView;

public final class VideoViewSurfaceCallback implements SurfaceHolder.Callback {
    private VideoView videoView;

    public VideoViewSurfaceCallback(VideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // This runs on every change, so the display stays awake while the surface is shown.
        holder.setKeepScreenOn(true);
        if (VideoView.getSurfaceListener(this.videoView) != null) {
            VideoView.getSurfaceListener(this.videoView).onSurfaceChanged(holder, format, width, height);
        }
    }

    @Override
    public final void surfaceCreated(SurfaceHolder holder) {
        // The holder is stored before the listener runs, so the listener already sees it on the
        // view.
        VideoView.setSurfaceHolder(this.videoView, holder);
        if (VideoView.getSurfaceListener(this.videoView) != null) {
            VideoView.getSurfaceListener(this.videoView).onSurfaceCreated(holder);
        }
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder holder) {
        if (VideoView.getSurfaceListener(this.videoView) != null) {
            VideoView.getSurfaceListener(this.videoView).onSurfaceDestroyed(holder);
        }
    }
}

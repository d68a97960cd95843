/*
 * Runs the video activity's UI steps on its handler thread, keyed by message code: loading and
 * closing indicators, a buffering poll once a second, preparing the UI and starting playback once
 * the player opens, one-time player setup, and a surface reset. VideoPlayerListener posts most of
 * these codes as player events arrive, and some cases post further messages to the activity's
 * handler.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.tordevia.player.R;
import com.tordevia.player.ui.player.VideoActivity;

/**
 * 播放器中的消息处理
 * 
 * @ClassName: VideoActivityHandler
 */
public final class VideoActivityHandler extends Handler {

	private VideoActivity activity;

	public VideoActivityHandler(VideoActivity video) {
		this.activity = video;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {

		case 1:

			VideoActivity.getLoadingText(activity).setText(R.string.loading);
			VideoActivity.setLoadingVisibility(activity, View.VISIBLE);
			break;
		case 11:
			VideoActivity.setLoadingVisibility(activity, View.VISIBLE);
			// Buffering starts a poll: message 12 runs a second later and repeats each second
			// until the buffer is full or message 13 removes it.
			VideoActivity.getHandler(activity).sendEmptyMessageDelayed(12, 1000);
			break;
		case 12:
			// At 100 or more the loading view goes away and the poll ends; below that the
			// percentage is shown, the next poll is queued and the player is stopped again.
			if (VideoActivity.getPlayer(activity).getBufferProgress() >= 100) {
				VideoActivity.setLoadingVisibility(activity, View.GONE);
			} else {

				VideoActivity.getLoadingText(activity).setText(activity.getString(R.string.buffering, VideoActivity.getPlayer(activity).getBufferProgress()));

				VideoActivity.getHandler(activity).sendEmptyMessageDelayed(12, 1000);
				activity.stopPlayer();
			}
			break;
		case 13:

			VideoActivity.setLoadingVisibility(activity, View.GONE);
			VideoActivity.getHandler(activity).removeMessages(12);
			break;
		case 2:

			// Message 2 follows onOpenSuccess; the UI is prepared and the video layout updated
			// before start(), and only then is the activity told that playback began.
			VideoActivity.prepareUi(activity);
			VideoActivity.setLoadingVisibility(activity, View.GONE);

			VideoActivity.updateVideoLayout(activity);

			VideoActivity.getPlayer(activity).start();

			VideoActivity.onPlaybackStarted(activity);

			break;
		case 3:
			VideoActivity.reportError(activity, -7);
			break;
		case 21:

			VideoActivity.getLoadingText(activity).setText(R.string.closing);
			VideoActivity.setLoadingVisibility(activity, View.VISIBLE);
			break;
		case 22:
			VideoActivity.onPlayerClosed(activity);
			break;
		case 5:
			VideoActivity.prepareUi(activity);
			break;
		case 0:
			// Setup runs under the activity's player lock and sets the init flag, so it happens at
			// most once even if message 0 is posted again, and only once a player exists.
			synchronized (VideoActivity.getPlayerLock(activity)) {
				if (!VideoActivity.getInitFlag(activity).get() && VideoActivity.getPlayer(activity) != null) {
					VideoActivity.getInitFlag(activity).set(true);

					VideoActivity.getPlayer(activity).setVPlayerListener(VideoActivity.getPlayerListener(activity));

					if (VideoActivity.getPlayer(activity).isInitialized()) {
						// An already initialized player hands its current URI to the activity.
						VideoActivity.applySavedUri(activity, VideoActivity.getPlayer(activity).getUri());
					}

					if (VideoActivity.getSurfaceView(activity) != null) {
						VideoActivity.getPlayer(activity).setDisplay(VideoActivity.getSurfaceView(activity).getHolder());
					}

					// Without a video path the player gets its listener and display but is not
					// initialized here.
					if (VideoActivity.getVideoPath(activity) != null) {
						VideoActivity.getPlayer(activity).initialize(VideoActivity.getVideoPath(activity), VideoActivity.getTitle(activity), VideoActivity.getHeaders(activity), VideoActivity.getSubtitlePath(activity), VideoActivity.getPlayerListener(activity),
								VideoActivity.getSavedPosition(activity), VideoActivity.isHwDecodeEnabled(activity));
					}
				}
			}
			break;
		case 4:
			// VideoPlayerListener posts this twice, 200 ms apart, when hardware rendering fails;
			// the view is hidden and shown before its surface is initialized again.
			if (VideoActivity.getSurfaceView(activity) != null) {
				VideoActivity.getSurfaceView(activity).setVisibility(View.GONE);
				VideoActivity.getSurfaceView(activity).setVisibility(View.VISIBLE);
				VideoActivity.getSurfaceView(activity).initialize(activity, activity, false);
			}
			break;
		}
	}
}

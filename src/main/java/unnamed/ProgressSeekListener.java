/*
 * Drives seeking from the controller's progress bar, which is read in thousandths of the duration.
 * While the user drags, the controller stays up, music is muted and the periodic refresh
 * (MediaController message 2) is paused; releasing the bar restores all of these.
 */
package unnamed;

import android.media.AudioManager;
import android.view.View;
import android.widget.SeekBar;

import com.tordevia.core.utils.StringUtils;
import com.tordevia.player.ui.player.MediaController;

/**
 * 视频拖动进度条时获取值
 * 
 * @ClassName: ProgressSeekListener
 */
public final class ProgressSeekListener implements SeekBar.OnSeekBarChangeListener {
	private MediaController controller;
	/**
	 * True when the player was paused as the drag began; a playable controller starts the player
	 * muted during the drag and pauses it again on release, so a paused video stays paused.
	 */
	private boolean resumeAfterSeek;
	
	public ProgressSeekListener(MediaController mediaController) {
		this.controller = mediaController;
		this.resumeAfterSeek = false;
	}

	@Override
	public void onStopTrackingTouch(SeekBar bar) {
		if (!MediaController.isPlayable(controller)) {
			// The seek is made once here, on release, because onProgressChanged only seeks live
			// when the controller is playable.
			MediaController.getPlayer(controller).seekTo(MediaController.getDuration(controller) * bar.getProgress() / 1000);
		}else if (resumeAfterSeek) {
			MediaController.getPlayer(controller).pause();
		}
		
		MediaController.getProgressOverlay(controller).setVisibility(View.GONE);
		controller.show(3000);
		MediaController.getHandler(controller).removeMessages(2);
		MediaController.getAudioManager(controller).setStreamMute(AudioManager.STREAM_MUSIC, false);
		MediaController.setDragging(controller, false);
		// Any pending refresh was dropped above and a new one is posted after a second, restarting
		// the loop that stops during drags.
		MediaController.getHandler(controller).sendEmptyMessageDelayed(2, 1000);
	}

	@Override
	public void onStartTrackingTouch(SeekBar bar) {
		MediaController.setDragging(controller, true);
		// 3600000 ms is an hour, which keeps the controller visible for the whole drag.
		controller.show(3600000);
		MediaController.getHandler(controller).removeMessages(2);
		resumeAfterSeek = !MediaController.getPlayer(controller).isPlaying();
		
		if (MediaController.isPlayable(controller)) {
			MediaController.getAudioManager(controller).setStreamMute(AudioManager.STREAM_MUSIC, true);
			if (resumeAfterSeek) {
				MediaController.getPlayer(controller).start();
			}
		}
	}

	@Override
	public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {
		if (!fromuser) {
			return;
		}

		final long duration = MediaController.getDuration(controller);
		// Duration 600000 and progress 250 give 150000; the long arithmetic keeps duration times
		// progress from overflowing int.
		final long newposition = (duration * progress) / 1000L;
		String time = StringUtils.generateTime(newposition);

		if (MediaController.isPlayable(controller)) {
			MediaController.getPlayer(controller).seekTo(newposition);
		}

		// The info popup and the time text show the target time even when no live seek is made.
		MediaController.showInfo(controller, time, 1500L);
		MediaController.getTimeText(controller).setText(time);
	}
}

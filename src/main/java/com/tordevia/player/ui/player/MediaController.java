package com.tordevia.player.ui.player;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

/**
 * The player's controls over the video.
 */
public class MediaController {

	/** What the controls drive. */
	public interface MediaPlayerControl {
		void start();

		void pause();

		boolean isPlaying();

		void seekTo(long pos);

		void snapshot();

		void showMenu();

		void onButtonClick(View v);
	}

	private MediaPlayerControl mPlayer;
	private Handler mHandler;
	private AudioManager mAM;
	private View mRoot;
	private View mInfoView;
	private View mVolumeBrightnessLayout;
	private View mSnapshotButton;
	private TextView mDateTime;
	private TextView mCurrentTime;
	private boolean mShowing;
	private boolean mDragging;
	private boolean mInstantSeeking;
	private boolean mScreenLocked;
	private long mDuration;

	public MediaController(Context context) {
		// GAP:player
		mAM = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
	}

	public static MediaPlayerControl getPlayer(MediaController c) {
		return c.mPlayer;
	}

	public static Handler getHandler(MediaController c) {
		return c.mHandler;
	}

	public static boolean isShowing(MediaController c) {
		return c.mShowing;
	}

	public static boolean isDragging(MediaController c) {
		return c.mDragging;
	}

	public static void setDragging(MediaController c, boolean dragging) {
		c.mDragging = dragging;
	}

	public static TextView getClockView(MediaController c) {
		return c.mDateTime;
	}

	public static View getProgressOverlay(MediaController c) {
		return c.mInfoView;
	}

	public static View getBufferingView(MediaController c) {
		return c.mVolumeBrightnessLayout;
	}

	public static View getSnapshotButton(MediaController c) {
		return c.mSnapshotButton;
	}

	public static boolean isPlayable(MediaController c) {
		return c.mInstantSeeking;
	}

	public static long getDuration(MediaController c) {
		return c.mDuration;
	}

	public static AudioManager getAudioManager(MediaController c) {
		return c.mAM;
	}

	public static TextView getTimeText(MediaController c) {
		return c.mCurrentTime;
	}

	public static boolean isFullscreen(MediaController c) {
		return c.mScreenLocked;
	}

	public static void setFullscreen(MediaController c, boolean locked) {
		c.mScreenLocked = locked;
	}

	public static View getControllerView(MediaController c) {
		return c.mRoot;
	}

	public static void showControllerUi(MediaController c) {
		// GAP:player
	}

	public static long getCurrentPosition(MediaController c) {
		// GAP:player
		throw new UnsupportedOperationException("GAP:player");
	}

	public static long updateProgress(MediaController c) {
		// GAP:player
		throw new UnsupportedOperationException("GAP:player");
	}

	public static void showInfo(MediaController c, String text, long timeout) {
		// GAP:player
	}

	public static void onFadeOutFinished(MediaController c) {
		// GAP:player
	}

	public static void onControllerShown(MediaController c) {
		// GAP:player
	}

	public static void onControlsShown(MediaController c) {
		// GAP:player
	}

	public void show() {
		// GAP:player
	}

	public void show(int timeout) {
		// GAP:player
	}

	public void hide() {
		// GAP:player
	}

	public void setDownloadRate(String rate) {
		// GAP:player
	}
}

/*
 * Builds the player's control overlay from R.layout.mediacontroller inside the given container and
 * hands each button, the seek bar and system UI changes to listener objects built with this
 * controller. Playback goes through MediaPlayerControl. Delayed work runs on a
 * MediaControllerHandler under message codes 1, 2, 4, 5 and 6; show, showInfo and showLevel cancel
 * a code before posting it again, so one copy at most is pending. The static accessors expose the
 * private fields and the player to code holding a controller. mShowing, mDragging and
 * mScreenLocked are read and written both there and by the instance methods.
 */
package com.tordevia.player.ui.player;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tordevia.core.utils.StringUtils;
import com.tordevia.player.R;

import unnamed.ButtonClickListener;
import unnamed.ControlLockClickListener;
import unnamed.ControllerShowClickListener;
import unnamed.ControllerUiVisibilityListener;
import unnamed.FadeOutAnimationListener;
import unnamed.MediaControllerHandler;
import unnamed.MenuClickListener;
import unnamed.ProgressSeekListener;
import unnamed.ShowControlsClickListener;
import unnamed.SnapshotClickListener;

/**
 * The player's controls over the video: play/pause, a seek bar in per mille of the duration, the
 * times, the clock, battery and download rate, lock, snapshot, layout, menu and the overlays for
 * seek times and for volume and brightness. Shown, they fade out after a timeout; locked, only
 * the lock button shows.
 */
public class MediaController {

	/** What the controls drive. */
	public interface MediaPlayerControl {
		void start();

		void pause();

		boolean isPlaying();

		long getDuration();

		long getCurrentPosition();

		void seekTo(long pos);

		void snapshot();

		void showMenu();

		void onButtonClick(View v);
	}

	/**
	 * Milliseconds before message 1 is posted when show() is called with no argument.
	 */
	private static final int DEFAULT_TIMEOUT = 3000;

	private final MediaPlayerControl mPlayer;
	private final Handler mHandler = new MediaControllerHandler(this);
	private final AudioManager mAM;
	private final View mRoot;
	private final View mControls;
	private final ImageButton mPauseButton;
	private final SeekBar mProgress;
	private final TextView mCurrentTime;
	private final TextView mEndTime;
	private final TextView mFileName;
	private final TextView mDateTime;
	private final TextView mBatteryLevel;
	private final TextView mDownloadRate;
	private final View mLockButton;
	private final View mSnapshotButton;
	private final View mInfoView;
	private final TextView mInfoText;
	private final View mVolumeBrightnessLayout;
	private final TextView mOperationPercent;
	/**
	 * Set by show and cleared at once by hide, before the fade ends; onFadeOutFinished clears it
	 * as well.
	 */
	private boolean mShowing;
	/**
	 * While true, updateProgress leaves the seek bar and the current time alone, so they don't
	 * jump under the user's finger.
	 */
	private boolean mDragging;
	private boolean mInstantSeeking = true;
	/**
	 * While true, show hides the controls and leaves only the lock button, which is shown
	 * selected.
	 */
	private boolean mScreenLocked;

	/** Inflates the controls into the container and drives the player through control. */
	public MediaController(Activity activity, ViewGroup container, MediaPlayerControl control) {
		mPlayer = control;
		mAM = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		// Inflated with attach set to false and then added by hand, so the container supplies the
		// layout params and the view is added once.
		mRoot = LayoutInflater.from(activity).inflate(R.layout.mediacontroller, container, false);
		container.addView(mRoot);
		mControls = mRoot.findViewById(R.id.mediacontroller_controls);
		mPauseButton = (ImageButton) mRoot.findViewById(R.id.mediacontroller_play_pause);
		mPauseButton.setOnClickListener(new ControllerShowClickListener(this));
		mProgress = (SeekBar) mRoot.findViewById(R.id.mediacontroller_seekbar);
		// The seek bar runs from 0 to 1000, so its progress is per mille of the duration;
		// updateProgress maps the position onto this range.
		mProgress.setMax(1000);
		mProgress.setOnSeekBarChangeListener(new ProgressSeekListener(this));
		mCurrentTime = (TextView) mRoot.findViewById(R.id.mediacontroller_time_current);
		mEndTime = (TextView) mRoot.findViewById(R.id.mediacontroller_time_total);
		mFileName = (TextView) mRoot.findViewById(R.id.mediacontroller_file_name);
		mDateTime = (TextView) mRoot.findViewById(R.id.date_time);
		mBatteryLevel = (TextView) mRoot.findViewById(R.id.battery_level);
		mDownloadRate = (TextView) mRoot.findViewById(R.id.download_rate);
		mLockButton = mRoot.findViewById(R.id.mediacontroller_lock);
		mLockButton.setOnClickListener(new ControlLockClickListener(this));
		mSnapshotButton = mRoot.findViewById(R.id.mediacontroller_snapshot);
		mSnapshotButton.setOnClickListener(new SnapshotClickListener(this));
		mRoot.findViewById(R.id.video_menu).setOnClickListener(new MenuClickListener(this));
		// One listener instance is shared by the screen size, download and definition buttons.
		ButtonClickListener buttons = new ButtonClickListener(this);
		mRoot.findViewById(R.id.mediacontroller_screen_size).setOnClickListener(buttons);
		mRoot.findViewById(R.id.mediacontroller_download).setOnClickListener(buttons);
		mRoot.findViewById(R.id.mediacontroller_definition).setOnClickListener(buttons);
		mControls.setOnClickListener(new ShowControlsClickListener(this));
		mRoot.setOnSystemUiVisibilityChangeListener(new ControllerUiVisibilityListener(this));
		mInfoView = mRoot.findViewById(R.id.operation_info);
		mInfoText = (TextView) mRoot.findViewById(R.id.operation_info_text);
		mVolumeBrightnessLayout = mRoot.findViewById(R.id.operation_volume_brightness);
		mOperationPercent = (TextView) mRoot.findViewById(R.id.operation_percent);
		// Message 4 is posted as soon as the controller exists, before any call to show.
		mHandler.sendEmptyMessage(4);
	}

	public static MediaPlayerControl getPlayer(MediaController controller) {
		return controller.mPlayer;
	}

	public static Handler getHandler(MediaController controller) {
		return controller.mHandler;
	}

	public static boolean isShowing(MediaController controller) {
		return controller.mShowing;
	}

	public static boolean isDragging(MediaController controller) {
		return controller.mDragging;
	}

	public static void setDragging(MediaController controller, boolean dragging) {
		controller.mDragging = dragging;
	}

	public static TextView getClockView(MediaController controller) {
		return controller.mDateTime;
	}

	/**
	 * Returns mInfoView, the text overlay that showInfo fills.
	 */
	public static View getProgressOverlay(MediaController controller) {
		return controller.mInfoView;
	}

	/**
	 * Returns mVolumeBrightnessLayout, the overlay that showLevel fills with a percentage.
	 */
	public static View getBufferingView(MediaController controller) {
		return controller.mVolumeBrightnessLayout;
	}

	public static View getSnapshotButton(MediaController controller) {
		return controller.mSnapshotButton;
	}

	/** Whether the seek bar seeks while it is dragged, rather than on release. */
	public static boolean isPlayable(MediaController controller) {
		return controller.mInstantSeeking;
	}

	public static long getDuration(MediaController controller) {
		return controller.mPlayer.getDuration();
	}

	public static long getCurrentPosition(MediaController controller) {
		return controller.mPlayer.getCurrentPosition();
	}

	public static AudioManager getAudioManager(MediaController controller) {
		return controller.mAM;
	}

	public static TextView getTimeText(MediaController controller) {
		return controller.mCurrentTime;
	}

	/** Whether the controls are locked. */
	public static boolean isFullscreen(MediaController controller) {
		return controller.mScreenLocked;
	}

	public static void setFullscreen(MediaController controller, boolean locked) {
		controller.mScreenLocked = locked;
	}

	public static View getControllerView(MediaController controller) {
		return controller.mControls;
	}

	/** Hides the navigation bar again while the controls are hidden. */
	public static void showControllerUi(MediaController controller) {
		// setSystemUiVisibility replaces the root's flags, so only HIDE_NAVIGATION remains set
		// afterwards.
		controller.mRoot.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
	}

	/** Shows the seek bar and times at the current position; returns the position. */
	public static long updateProgress(MediaController controller) {
		// Example: a position of 90,000 ms in 360,000 ms gives 1000L * 90000 / 360000 = 250. The
		// long product avoids int overflow on long videos, and a duration of 0 or less shows 0.
		// The total time is written even while dragging.
		long position = controller.mPlayer.getCurrentPosition();
		long duration = controller.mPlayer.getDuration();
		if (!controller.mDragging) {
			controller.mProgress.setProgress(duration > 0 ? (int) (1000L * position / duration) : 0);
			controller.mCurrentTime.setText(StringUtils.generateTime(position));
		}
		controller.mEndTime.setText(StringUtils.generateTime(duration));
		return position;
	}

	/** Shows the text in the overlay for timeout ms. */
	public static void showInfo(MediaController controller, String text, long timeout) {
		controller.mInfoText.setText(text);
		controller.mInfoView.setVisibility(View.VISIBLE);
		// Any pending message 5 is dropped first, so repeated calls restart the timeout instead of
		// letting an earlier one cut the new text short.
		controller.mHandler.removeMessages(5);
		controller.mHandler.sendEmptyMessageDelayed(5, timeout);
	}

	public static void onFadeOutFinished(MediaController controller) {
		controller.mShowing = false;
	}

	/** After the play/pause button: toggles playback. */
	public static void onControllerShown(MediaController controller) {
		if (controller.mPlayer.isPlaying()) {
			controller.mPlayer.pause();
		} else {
			controller.mPlayer.start();
		}
		// The icon is refreshed by asking isPlaying again, not by assuming the toggle worked.
		controller.updatePausePlay();
	}

	/** After a tap on the controls: brings their state up to date. */
	public static void onControlsShown(MediaController controller) {
		updateProgress(controller);
		controller.updatePausePlay();
	}

	/**
	 * Shows the pause icon while playing and the play icon otherwise.
	 */
	private void updatePausePlay() {
		mPauseButton.setImageResource(mPlayer.isPlaying() ? R.drawable.mediacontroller_pause
				: R.drawable.mediacontroller_play);
	}

	public void setFileName(String name) {
		mFileName.setText(name);
	}

	public void setDownloadRate(String rate) {
		mDownloadRate.setText(rate);
		// The rate view becomes visible on the first update and stays visible afterwards.
		mDownloadRate.setVisibility(View.VISIBLE);
	}

	public void setBatteryLevel(String level) {
		mBatteryLevel.setText(level);
	}

	/** Shows the volume or brightness level for a moment. */
	public void showLevel(int percent) {
		// The value is shown as given, so 60 becomes "60%". Message 6 is cancelled and posted
		// again a second later, which restarts the one-second delay on every step of a drag.
		mOperationPercent.setText(percent + "%");
		mVolumeBrightnessLayout.setVisibility(View.VISIBLE);
		mHandler.removeMessages(6);
		mHandler.sendEmptyMessageDelayed(6, 1000);
	}

	public void show() {
		show(DEFAULT_TIMEOUT);
	}

	/** Shows the controls, or only the lock button while locked; a timeout of 0 keeps them. */
	public void show(int timeout) {
		// Stops a fade-out that is still running, so controls that are shown again are not faded
		// away.
		mControls.clearAnimation();
		mControls.setVisibility(mScreenLocked ? View.GONE : View.VISIBLE);
		mLockButton.setVisibility(View.VISIBLE);
		mLockButton.setSelected(mScreenLocked);
		mShowing = true;
		updateProgress(this);
		updatePausePlay();
		// Message 2 is removed before it is sent again, so one copy at most is queued however
		// often show runs.
		mHandler.removeMessages(2);
		mHandler.sendEmptyMessage(2);
		// Any earlier hide timeout is dropped; with a timeout of 0 none is posted, so the controls
		// stay up until hide is called.
		mHandler.removeMessages(1);
		if (timeout != 0) {
			mHandler.sendEmptyMessageDelayed(1, timeout);
		}
	}

	/** Fades the controls out. */
	public void hide() {
		// Does nothing while the controls are not showing. The lock button goes at once while the
		// controls fade over 300 ms; mShowing is cleared at once, so isShowing is false during the
		// fade.
		if (mShowing) {
			mHandler.removeMessages(2);
			mLockButton.setVisibility(View.GONE);
			Animation fade = new AlphaAnimation(1f, 0f);
			fade.setDuration(300);
			fade.setAnimationListener(new FadeOutAnimationListener(this));
			mControls.startAnimation(fade);
			mShowing = false;
		}
	}

	public boolean isShowing() {
		return mShowing;
	}

	public boolean isLocked() {
		return mScreenLocked;
	}
}

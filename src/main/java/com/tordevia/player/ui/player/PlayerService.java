/*
 * Wraps one Vitamio MediaPlayer per opened video and forwards its prepared, error, completion,
 * info, size and subtitle callbacks to the VPlayerListener given to initialize; buffering percents
 * are only stored. The screen binds through LocalBinder, calls initialize, waits for
 * onOpenSuccess, and then drives start, pause and seekTo. Every query on the player is guarded by
 * mInitialized, which onPrepared sets and release clears. The call-state listener is registered
 * from onCreate to onDestroy. mState, set through setState, lets needResume report STATE_RINGING.
 */
package com.tordevia.player.ui.player;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.SurfaceHolder;

import java.util.Map;

import io.vov.vitamio.MediaPlayer;

import unnamed.CallStateListener;
import unnamed.HwRenderFailedListener;

/**
 * Plays one video for the player screen, which binds it, and tells the screen what happens
 * through its VPlayerListener. A ringing call stops playback; such a stop is not resumed by the
 * end of buffering.
 */
public class PlayerService extends Service implements MediaPlayer.OnPreparedListener,
		MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener,
		MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnVideoSizeChangedListener, MediaPlayer.OnTimedTextListener {

	public interface VPlayerListener {
		void onHWRenderFailed();

		void onSubChanged(String text);

		void onSubChanged(byte[] pixels, int width, int height);

		void onOpenStart();

		void onOpenSuccess();

		void onOpenFailed();

		void onBufferStart();

		void onBufferComplete();

		void onPlaybackComplete();

		void onCloseStart();

		void onCloseComplete();

		void onVideoSizeChanged(int width, int height);

		void onDownloadRateChanged(int kbPerSec);
	}

	public class LocalBinder extends Binder {
		public PlayerService getService() {
			return PlayerService.this;
		}
	}

	/** Playback was stopped by a phone call. */
	public static final int STATE_RINGING = 3;

	private final IBinder mBinder = new LocalBinder();
	private final PhoneStateListener mCallListener = new CallStateListener(this);
	private VPlayerListener mListener;
	private MediaPlayer mPlayer;
	private Uri mUri;
	private boolean mInitialized;
	/**
	 * The fraction of the duration, from 0 to 1, at which onPrepared seeks.
	 */
	private float mStartPos;
	/**
	 * start and initialize reset it to 0; setState is the only other way it changes.
	 */
	private int mState;
	/**
	 * The last buffering percent the player reported; release leaves it as it is.
	 */
	private int mBufferProgress;

	public static VPlayerListener getListener(PlayerService service) {
		return service.mListener;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(mCallListener,
				PhoneStateListener.LISTEN_CALL_STATE);
	}

	@Override
	public void onDestroy() {
		((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(mCallListener,
				PhoneStateListener.LISTEN_NONE);
		// The call listener is removed before the player is released.
		release();
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}

	public void setVPlayerListener(VPlayerListener listener) {
		mListener = listener;
	}

	/** Opens the video; startPos is where to begin, as a fraction of its duration. */
	public boolean initialize(Uri path, String title, Map<String, String> headers, String subtitlePath,
			VPlayerListener listener, float startPos, boolean hwDecode) {
		// Runs while mListener is still the previous listener, so that listener, not the new one,
		// hears onCloseStart and onCloseComplete for the old player.
		release();
		mListener = listener;
		mUri = path;
		mStartPos = startPos;
		// Clears a ringing stop left over from an earlier video.
		mState = 0;
		mListener.onOpenStart();
		mPlayer = new MediaPlayer(this, hwDecode);
		mPlayer.setOnPreparedListener(this);
		mPlayer.setOnCompletionListener(this);
		mPlayer.setOnErrorListener(this);
		mPlayer.setOnInfoListener(this);
		mPlayer.setOnBufferingUpdateListener(this);
		mPlayer.setOnVideoSizeChangedListener(this);
		mPlayer.setOnTimedTextListener(this);
		mPlayer.setOnHWRenderFailedListener(new HwRenderFailedListener(this));
		mPlayer.setDataSource(this, path, headers);
		if (subtitlePath != null) {
			mPlayer.addTimedTextSource(subtitlePath);
			mPlayer.setTimedTextShown(true);
		}
		// Preparation is asynchronous: the method returns true at once, and the result arrives
		// later through onPrepared or onError.
		mPlayer.prepareAsync();
		return true;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		mInitialized = true;
		// Seeks only when the start lies strictly between 0 and 1. For example, 0.25 of 3,600,000
		// ms seeks to 900,000 ms, while 0 or 1 plays from the beginning.
		if (mStartPos > 0 && mStartPos < 1) {
			mp.seekTo((long) (mStartPos * mp.getDuration()));
		}
		mListener.onOpenSuccess();
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		// Every error is reported as an open failure, whatever its what and extra codes; returning
		// true marks it as handled.
		mListener.onOpenFailed();
		return true;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		mListener.onPlaybackComplete();
	}

	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		// Only the buffering start, buffering end and download-rate codes are forwarded; every
		// code still returns true.
		switch (what) {
		case MediaPlayer.MEDIA_INFO_BUFFERING_START:
			mListener.onBufferStart();
			break;
		case MediaPlayer.MEDIA_INFO_BUFFERING_END:
			mListener.onBufferComplete();
			break;
		case MediaPlayer.MEDIA_INFO_DOWNLOAD_RATE_CHANGED:
			mListener.onDownloadRateChanged(extra);
			break;
		}
		return true;
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		mBufferProgress = percent;
	}

	@Override
	public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
		mListener.onVideoSizeChanged(width, height);
	}

	@Override
	public void onTimedText(String text) {
		mListener.onSubChanged(text);
	}

	@Override
	public void onTimedTextUpdate(byte[] pixels, int width, int height) {
		mListener.onSubChanged(pixels, width, height);
	}

	public boolean isInitialized() {
		return mInitialized;
	}

	public Uri getUri() {
		return mUri;
	}

	public void setDisplay(SurfaceHolder holder) {
		if (mPlayer != null) {
			mPlayer.setDisplay(holder);
		}
	}

	public boolean isPlaying() {
		// mInitialized is checked first, so mPlayer is not touched before onPrepared or after
		// release.
		return mInitialized && mPlayer.isPlaying();
	}

	public void start() {
		if (mInitialized) {
			mPlayer.start();
			// Starting clears mState, so needResume becomes false once playback runs again.
			mState = 0;
		}
	}

	public void pause() {
		if (mInitialized) {
			mPlayer.pause();
		}
	}

	public void stop() {
		// Only pauses; the player stays prepared and can start again.
		pause();
	}

	public void setState(int state) {
		mState = state;
	}

	/** Whether playback waits for something other than buffering, such as the end of a call. */
	public boolean needResume() {
		return mState == STATE_RINGING;
	}

	public int getBufferProgress() {
		return mBufferProgress;
	}

	public void seekTo(float fraction) {
		if (mInitialized) {
			// Converts the fraction to ms and truncates: 0.5 of 361,001 ms seeks to 180,500.
			mPlayer.seekTo((long) (fraction * mPlayer.getDuration()));
		}
	}

	public long getDuration() {
		return mInitialized ? mPlayer.getDuration() : 0;
	}

	public long getCurrentPosition() {
		return mInitialized ? mPlayer.getCurrentPosition() : 0;
	}

	public int getVideoWidth() {
		return mInitialized ? mPlayer.getVideoWidth() : 0;
	}

	public int getVideoHeight() {
		return mInitialized ? mPlayer.getVideoHeight() : 0;
	}

	public Bitmap getCurrentFrame() {
		return mInitialized ? mPlayer.getCurrentFrame() : null;
	}

	/** Closes the video; the listener hears the close start and end. */
	public void release() {
		if (mPlayer != null) {
			// The listener is read once, so the same listener hears both the close start and the
			// close end.
			VPlayerListener listener = mListener;
			if (listener != null) {
				listener.onCloseStart();
			}
			mPlayer.release();
			mPlayer = null;
			// With mInitialized cleared, every getter returns its default until the next
			// onPrepared.
			mInitialized = false;
			if (listener != null) {
				listener.onCloseComplete();
			}
		}
	}
}

package com.tordevia.player.ui.player;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.view.SurfaceHolder;

import java.util.Map;

/**
 * Plays one video for the player screen, which binds it.
 */
public class PlayerService extends Service {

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

	private final IBinder mBinder = new LocalBinder();
	private VPlayerListener mListener;

	public static VPlayerListener getListener(PlayerService service) {
		return service.mListener;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}

	public void setVPlayerListener(VPlayerListener listener) {
		mListener = listener;
	}

	public boolean initialize(Uri path, String title, Map<String, String> headers, String subtitlePath,
			VPlayerListener listener, float startPos, boolean hwDecode) {
		// GAP:player
		throw new UnsupportedOperationException("GAP:player");
	}

	public boolean isInitialized() {
		// GAP:player
		throw new UnsupportedOperationException("GAP:player");
	}

	public Uri getUri() {
		// GAP:player
		throw new UnsupportedOperationException("GAP:player");
	}

	public void setDisplay(SurfaceHolder holder) {
		// GAP:player
	}

	public boolean isPlaying() {
		// GAP:player
		throw new UnsupportedOperationException("GAP:player");
	}

	public void start() {
		// GAP:player
	}

	public void stop() {
		// GAP:player
	}

	public void setState(int state) {
		// GAP:player
	}

	public boolean needResume() {
		// GAP:player
		throw new UnsupportedOperationException("GAP:player");
	}

	public int getBufferProgress() {
		// GAP:player
		throw new UnsupportedOperationException("GAP:player");
	}

	public void seekTo(float fraction) {
		// GAP:player
	}
}

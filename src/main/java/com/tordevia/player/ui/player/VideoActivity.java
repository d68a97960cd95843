package com.tordevia.player.ui.player;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordevia.player.downloader.IDownloadProxyService;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The player screen.
 */
public class VideoActivity extends Activity implements VideoView.SurfaceCallback, MediaController.MediaPlayerControl {

	private Handler mHandler;
	private Handler mSubHandler;
	private PlayerService vPlayer;
	private PlayerService.VPlayerListener vPlayerListener;
	private boolean mServiceConnected;
	private boolean mOpened;
	private final Object mOpenLock = new Object();
	private final AtomicBoolean mInitFlag = new AtomicBoolean(false);
	private VideoView mVideoView;
	private MediaController mMediaController;
	private Uri mUri;
	private String mTitle;
	private Map<String, String> mHeaders;
	private String mSubPath;
	private float mStartPos;
	private boolean mIsHWCodec;
	private TextView mLoadingText;
	private View mVideoLoadingLayout;
	private TextView mSubtitleText;
	private ImageView mSubtitleImage;
	private int mMovieId;
	private String mUrl;
	private String mExt1;
	private int mEpisode;
	private int mLoopCount;
	private String mBatteryLevel;
	private IDownloadProxyService mDownloadProxyService;
	private int mCurrentUriIndex;

	public static Handler getHandler(VideoActivity a) {
		return a.mHandler;
	}

	public static PlayerService getPlayer(VideoActivity a) {
		return a.vPlayer;
	}

	public static void setPlayerService(VideoActivity a, PlayerService service) {
		a.vPlayer = service;
	}

	public static void setServiceBound(VideoActivity a, boolean bound) {
		a.mServiceConnected = bound;
	}

	public static boolean hasPendingMessage(VideoActivity a) {
		return a.mOpened;
	}

	public static Object getPlayerLock(VideoActivity a) {
		return a.mOpenLock;
	}

	public static AtomicBoolean getInitFlag(VideoActivity a) {
		return a.mInitFlag;
	}

	public static PlayerService.VPlayerListener getPlayerListener(VideoActivity a) {
		return a.vPlayerListener;
	}

	public static void applySavedUri(VideoActivity a, Uri uri) {
		a.mUri = uri;
	}

	public static VideoView getSurfaceView(VideoActivity a) {
		return a.mVideoView;
	}

	public static Uri getVideoPath(VideoActivity a) {
		return a.mUri;
	}

	public static String getTitle(VideoActivity a) {
		return a.mTitle;
	}

	public static Map<String, String> getHeaders(VideoActivity a) {
		return a.mHeaders;
	}

	public static String getSubtitlePath(VideoActivity a) {
		return a.mSubPath;
	}

	public static float getSavedPosition(VideoActivity a) {
		return a.mStartPos;
	}

	public static boolean isHwDecodeEnabled(VideoActivity a) {
		return a.mIsHWCodec;
	}

	public static TextView getLoadingText(VideoActivity a) {
		return a.mLoadingText;
	}

	public static void setLoadingVisibility(VideoActivity a, int visibility) {
		a.mVideoLoadingLayout.setVisibility(visibility);
	}

	public static Handler getSubtitleHandler(VideoActivity a) {
		return a.mSubHandler;
	}

	public static TextView getSubTextView(VideoActivity a) {
		return a.mSubtitleText;
	}

	public static ImageView getSubImageView(VideoActivity a) {
		return a.mSubtitleImage;
	}

	public static int getMovieId(VideoActivity a) {
		return a.mMovieId;
	}

	public static String getUrl(VideoActivity a) {
		return a.mUrl;
	}

	public static String getExt1(VideoActivity a) {
		return a.mExt1;
	}

	public static int getEpisode(VideoActivity a) {
		return a.mEpisode;
	}

	public static int getRemainingPlays(VideoActivity a) {
		return a.mLoopCount;
	}

	public static void setRemainingPlays(VideoActivity a, int count) {
		a.mLoopCount = count;
	}

	public static MediaController getRateView(VideoActivity a) {
		return a.mMediaController;
	}

	public static void setBatteryLevel(VideoActivity a, String level) {
		a.mBatteryLevel = level;
	}

	public static void setDownloadProxyService(VideoActivity a, IDownloadProxyService service) {
		a.mDownloadProxyService = service;
	}

	public static int getCurrentUriIndex(VideoActivity a) {
		return a.mCurrentUriIndex;
	}

	public static void setVideoUri(VideoActivity a, Uri uri) {
		a.mUri = uri;
	}

	public static void setSecondOptionSelected(VideoActivity a, boolean selected) {
		a.mIsHWCodec = selected;
	}

	public static void prepareUi(VideoActivity a) {
		// GAP:player
	}

	public static void updateVideoLayout(VideoActivity a) {
		// GAP:player
	}

	public static void onPlaybackStarted(VideoActivity a) {
		// GAP:player
	}

	public static void reportError(VideoActivity a, int error) {
		// GAP:player
	}

	public static void onPlayerClosed(VideoActivity a) {
		// GAP:player
	}

	public static void handleCompletion(VideoActivity a) {
		// GAP:player
	}

	public static void updateBattery(VideoActivity a) {
		// GAP:player
	}

	public static boolean shouldStartPlayer(VideoActivity a) {
		// GAP:player
		throw new UnsupportedOperationException("GAP:player");
	}

	public static void handleDialogDismiss(VideoActivity a) {
		// GAP:player
	}

	public void stopPlayer() {
		// GAP:player
	}

	public void startPlayer() {
		// GAP:player
	}

	public void reOpen() {
		// GAP:player
	}

	@Override
	public void onSurfaceCreated(SurfaceHolder holder) {
		// GAP:player
	}

	@Override
	public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		// GAP:player
	}

	@Override
	public void onSurfaceDestroyed(SurfaceHolder holder) {
		// GAP:player
	}

	@Override
	public void start() {
		// GAP:player
	}

	@Override
	public void pause() {
		// GAP:player
	}

	@Override
	public boolean isPlaying() {
		// GAP:player
		throw new UnsupportedOperationException("GAP:player");
	}

	@Override
	public void seekTo(long pos) {
		// GAP:player
	}

	@Override
	public void snapshot() {
		// GAP:player
	}

	@Override
	public void showMenu() {
		// GAP:player
	}

	@Override
	public void onButtonClick(View v) {
		// GAP:player
	}
}

/*
 * onCreate reads the intent into fields, builds the VideoView, MediaController and CommonGestures,
 * and registers the battery, screen and user-present receivers. It then binds PlayerService and
 * DownloadProxyService. The handlers, service connections, receivers and listeners it builds with
 * itself can reach its private state through the static accessors. The activity serves as
 * MediaPlayerControl for the controls and as TouchListener for gestures. Opening again for a new
 * quality or decoder goes through reOpen: it captures the position and releases the player, and
 * onPlayerClosed then resets mInitFlag and posts message 0 to mHandler. The position is saved on
 * every onPause.
 */
package com.tordevia.player.ui.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tordevia.core.db.DbHelper;
import com.tordevia.core.log.Logger;
import com.tordevia.core.preference.PreferenceUtils;
import com.tordevia.core.utils.IOUtils;
import com.tordevia.core.utils.MediaUtils;
import com.tordevia.core.vdownloader.provider.DownloaderProvider;
import com.tordevia.core.vdownloader.utils.Crypto;
import com.tordevia.player.R;
import com.tordevia.player.downloader.DownloadProxyService;
import com.tordevia.player.downloader.IDownloadProxyService;
import com.tordevia.player.po.POPlayerHistory;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.BatteryLevelReceiver;
import unnamed.DialogDismissListener;
import unnamed.DownloadProxyConnection;
import unnamed.PlayerResumeReceiver;
import unnamed.PlayerServiceConnection;
import unnamed.ReopenOnSelectListener;
import unnamed.ScreenStateReceiver;
import unnamed.SubtitleHandler;
import unnamed.UriSelectListener;
import unnamed.VideoActivityHandler;
import unnamed.VideoPlayerListener;

/**
 * The player screen. It plays the intent's data through the bound PlayerService, with the extras
 * origUrl (the history key), displayName or title, movieId, episode, pageFrom and definition (a
 * choice of qualities: {"type_list": [{"name", "url"}]}). Leaving it keeps the position, as a
 * fraction, under "origUrl.last" and on the history row.
 */
public class VideoActivity extends Activity implements VideoView.SurfaceCallback, MediaController.MediaPlayerControl,
		CommonGestures.TouchListener {

	private final Handler mHandler = new VideoActivityHandler(this);
	private final Handler mSubHandler = new SubtitleHandler(this);
	private final PlayerService.VPlayerListener vPlayerListener = new VideoPlayerListener(this);
	private final PlayerServiceConnection mPlayerConnection = new PlayerServiceConnection(this);
	private final DownloadProxyConnection mDownloadConnection = new DownloadProxyConnection(this);
	private final BatteryLevelReceiver mBatteryReceiver = new BatteryLevelReceiver(this);
	private final ScreenStateReceiver mScreenReceiver = new ScreenStateReceiver(this);
	private final PlayerResumeReceiver mUserPresentReceiver = new PlayerResumeReceiver(this);
	private final Object mOpenLock = new Object();
	/**
	 * Exposed through getInitFlag; onPlayerClosed clears it before posting message 0.
	 */
	private final AtomicBoolean mInitFlag = new AtomicBoolean(false);
	private PlayerService vPlayer;
	private boolean mServiceConnected;
	/**
	 * True from onCreate until onPlaybackStarted; hasPendingMessage reports it.
	 */
	private boolean mOpened;
	/**
	 * Set by reOpen and consumed by onPlayerClosed.
	 */
	private boolean mReopen;
	/**
	 * Set only when stopPlayer paused a video that was playing. pause and startPlayer clear it, so
	 * shouldStartPlayer never restarts a video the user paused.
	 */
	private boolean mNeedResume;
	private VideoView mVideoView;
	private MediaController mMediaController;
	private CommonGestures mGestures;
	private Uri mUri;
	private String mTitle;
	private Map<String, String> mHeaders;
	private String mSubPath;
	/**
	 * The fraction of the duration to start at: the saved preference from onCreate, or the
	 * position that reOpen captured.
	 */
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
	private int mLoopCount = 1;
	/**
	 * The screen-size button steps it with (mode + 1) % 4; a double tap or a pinch switches
	 * between ZOOM and SCALE.
	 */
	private int mVideoMode = VideoView.VIDEO_LAYOUT_SCALE;
	private String mBatteryLevel;
	private IDownloadProxyService mDownloadProxyService;
	/**
	 * Empty unless readDefinitions parses a type_list; while empty, the definition button does
	 * nothing.
	 */
	private String[] mDefinitionNames = new String[0];
	private String[] mDefinitionUrls = new String[0];
	/**
	 * Index into the definition arrays of the URL now playing; stays 0 when none matches.
	 */
	private int mCurrentUriIndex;
	/**
	 * Volume and brightness as fractions from 0 to 1, taken when a gesture begins; each slide adds
	 * to these starting values, not to the current ones.
	 */
	private float mVolumeAtStart;
	private float mBrightnessAtStart;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		mUri = intent.getData();
		// With neither origUrl nor data, String.valueOf gives "null", and that text then keys the
		// saved position.
		mUrl = intent.getStringExtra("origUrl") != null ? intent.getStringExtra("origUrl") : String.valueOf(mUri);
		mTitle = intent.getStringExtra("displayName") != null ? intent.getStringExtra("displayName")
				: intent.getStringExtra("title");
		mMovieId = intent.getIntExtra("movieId", 0);
		mEpisode = intent.getIntExtra("episode", 0);
		mExt1 = intent.getStringExtra("pageFrom") != null ? intent.getStringExtra("pageFrom") : "";
		readDefinitions(intent.getStringExtra("definition"));
		float saved = PreferenceUtils.getFloatProcess(mUrl + ".last", 0f);
		// A saved value of 1 or more means playback had reached the end, so it starts from 0
		// instead. For example, 0.4 resumes at 40% and 1.0 starts over.
		mStartPos = saved < 1 ? saved : 0;
		mSubPath = subtitleBeside(mUri);

		setContentView(R.layout.activity_video);
		mVideoView = (VideoView) findViewById(R.id.video);
		mVideoView.initialize(this, this, false);
		mVideoLoadingLayout = findViewById(R.id.video_loading);
		mLoadingText = (TextView) findViewById(R.id.video_loading_text);
		mSubtitleText = (TextView) findViewById(R.id.subtitle_text);
		mSubtitleImage = (ImageView) findViewById(R.id.subtitle_image);
		mMediaController = new MediaController(this, (ViewGroup) findViewById(R.id.video_root), this);
		mMediaController.setFileName(mTitle);
		mGestures = new CommonGestures(this);
		// Gestures start enabled; onTouchEvent applies the lock state again on every touch.
		mGestures.setTouchListener(this, true);

		registerReceiver(mBatteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		IntentFilter screen = new IntentFilter(Intent.ACTION_SCREEN_ON);
		screen.addAction(Intent.ACTION_SCREEN_OFF);
		registerReceiver(mScreenReceiver, screen);
		registerReceiver(mUserPresentReceiver, new IntentFilter(Intent.ACTION_USER_PRESENT));

		// Set before binding, so it is already true when the asynchronous connection arrives.
		mOpened = true;
		bindService(new Intent(this, PlayerService.class), mPlayerConnection, Context.BIND_AUTO_CREATE);
		bindService(new Intent(this, DownloadProxyService.class), mDownloadConnection, Context.BIND_AUTO_CREATE);
	}

	/** The qualities offered: names and URLs, and which one plays. */
	private void readDefinitions(String definition) {
		try {
			// A null or non-JSON definition, or one without type_list, throws before the arrays
			// are replaced, which leaves them empty.
			JSONArray types = new JSONObject(definition).getJSONArray("type_list");
			mDefinitionNames = new String[types.length()];
			mDefinitionUrls = new String[types.length()];
			for (int i = 0; i < types.length(); i++) {
				mDefinitionNames[i] = types.getJSONObject(i).optString("name");
				mDefinitionUrls[i] = types.getJSONObject(i).optString("url");
				// Compares exact strings with the intent's data, so the current quality comes
				// preselected in the dialog; when several URLs match, the last one wins.
				if (mDefinitionUrls[i].equals(String.valueOf(mUri))) {
					mCurrentUriIndex = i;
				}
			}
		} catch (Exception e) {
			// no choice of quality
		}
	}

	/** An .srt file of the same name next to a local video. */
	private static String subtitleBeside(Uri uri) {
		// Only local media, as judged by MediaUtils.isNative, is checked for a subtitle file.
		if (uri == null || !MediaUtils.isNative(uri.toString())) {
			return null;
		}
		String path = uri.getPath();
		int dot = path.lastIndexOf('.');
		// Example: /sdcard/v/film.mp4 gives /sdcard/v/film.srt. A path with no dot after its first
		// character gets .srt added to the whole path.
		File srt = new File((dot > 0 ? path.substring(0, dot) : path) + ".srt");
		return srt.isFile() ? srt.getPath() : null;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Saved on every pause, so leaving the screen or sending the app to the background keeps
		// the position.
		savePosition();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(mBatteryReceiver);
		unregisterReceiver(mScreenReceiver);
		unregisterReceiver(mUserPresentReceiver);
		// The player is released before unbinding, so the close callbacks reach vPlayerListener
		// while the service is still bound.
		if (vPlayer != null) {
			vPlayer.release();
		}
		if (mServiceConnected) {
			unbindService(mPlayerConnection);
		}
		unbindService(mDownloadConnection);
		// Pending messages are dropped, so none runs after the activity is destroyed.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/** Keeps where playback is, as a fraction, for the folder list, the history and a replay. */
	private void savePosition() {
		// Nothing is saved before the video is prepared or while the duration is 0 or less, which
		// also avoids a division by zero.
		if (vPlayer == null || !vPlayer.isInitialized() || vPlayer.getDuration() <= 0) {
			return;
		}
		// Example: 1,800,000 ms of 3,600,000 ms stores 0.5.
		float position = vPlayer.getCurrentPosition() / (float) vPlayer.getDuration();
		PreferenceUtils.put(mUrl + ".last", position);
		DbHelper<POPlayerHistory> db = new DbHelper<POPlayerHistory>();
		// The history row is looked up by movieId when one was given, else by the URL key; with no
		// row, only the preference is written.
		POPlayerHistory history = mMovieId > 0 ? db.query(POPlayerHistory.class, "movieId", mMovieId)
				: db.query(POPlayerHistory.class, "url", mUrl);
		if (history != null) {
			history.position = position;
			history.duration = vPlayer.getDuration();
			db.update(history);
		}
	}

	public static Handler getHandler(VideoActivity activity) {
		return activity.mHandler;
	}

	public static PlayerService getPlayer(VideoActivity activity) {
		return activity.vPlayer;
	}

	public static void setPlayerService(VideoActivity activity, PlayerService service) {
		activity.vPlayer = service;
	}

	public static void setServiceBound(VideoActivity activity, boolean bound) {
		activity.mServiceConnected = bound;
	}

	/** Whether the video waits for the service to open it. */
	public static boolean hasPendingMessage(VideoActivity activity) {
		return activity.mOpened;
	}

	public static Object getPlayerLock(VideoActivity activity) {
		return activity.mOpenLock;
	}

	public static AtomicBoolean getInitFlag(VideoActivity activity) {
		return activity.mInitFlag;
	}

	public static PlayerService.VPlayerListener getPlayerListener(VideoActivity activity) {
		return activity.vPlayerListener;
	}

	/**
	 * Sets mUri only; unlike setVideoUri, it leaves mCurrentUriIndex as it is.
	 */
	public static void applySavedUri(VideoActivity activity, Uri uri) {
		activity.mUri = uri;
	}

	public static VideoView getSurfaceView(VideoActivity activity) {
		return activity.mVideoView;
	}

	public static Uri getVideoPath(VideoActivity activity) {
		return activity.mUri;
	}

	public static String getTitle(VideoActivity activity) {
		return activity.mTitle;
	}

	public static Map<String, String> getHeaders(VideoActivity activity) {
		return activity.mHeaders;
	}

	public static String getSubtitlePath(VideoActivity activity) {
		return activity.mSubPath;
	}

	public static float getSavedPosition(VideoActivity activity) {
		return activity.mStartPos;
	}

	public static boolean isHwDecodeEnabled(VideoActivity activity) {
		return activity.mIsHWCodec;
	}

	public static TextView getLoadingText(VideoActivity activity) {
		return activity.mLoadingText;
	}

	public static void setLoadingVisibility(VideoActivity activity, int visibility) {
		activity.mVideoLoadingLayout.setVisibility(visibility);
	}

	public static Handler getSubtitleHandler(VideoActivity activity) {
		return activity.mSubHandler;
	}

	public static TextView getSubTextView(VideoActivity activity) {
		return activity.mSubtitleText;
	}

	public static ImageView getSubImageView(VideoActivity activity) {
		return activity.mSubtitleImage;
	}

	public static int getMovieId(VideoActivity activity) {
		return activity.mMovieId;
	}

	public static String getUrl(VideoActivity activity) {
		return activity.mUrl;
	}

	public static String getExt1(VideoActivity activity) {
		return activity.mExt1;
	}

	public static int getEpisode(VideoActivity activity) {
		return activity.mEpisode;
	}

	/** How many more times the video plays; 0 repeats it without end. */
	public static int getRemainingPlays(VideoActivity activity) {
		return activity.mLoopCount;
	}

	public static void setRemainingPlays(VideoActivity activity, int count) {
		activity.mLoopCount = count;
	}

	/**
	 * Returns the whole MediaController, whose setDownloadRate shows the rate.
	 */
	public static MediaController getRateView(VideoActivity activity) {
		return activity.mMediaController;
	}

	public static void setBatteryLevel(VideoActivity activity, String level) {
		activity.mBatteryLevel = level;
	}

	public static void updateBattery(VideoActivity activity) {
		activity.mMediaController.setBatteryLevel(activity.mBatteryLevel);
	}

	public static void setDownloadProxyService(VideoActivity activity, IDownloadProxyService service) {
		activity.mDownloadProxyService = service;
	}

	public static int getCurrentUriIndex(VideoActivity activity) {
		return activity.mCurrentUriIndex;
	}

	public static void setVideoUri(VideoActivity activity, Uri uri) {
		activity.mUri = uri;
		// Moves the index to the last definition URL that matches; a URI that is not in the list
		// leaves the index unchanged.
		for (int i = 0; i < activity.mDefinitionUrls.length; i++) {
			if (activity.mDefinitionUrls[i].equals(uri.toString())) {
				activity.mCurrentUriIndex = i;
			}
		}
	}

	/** The decoder choice: the second option is the hardware decoder. */
	public static void setSecondOptionSelected(VideoActivity activity, boolean selected) {
		activity.mIsHWCodec = selected;
	}

	public static void prepareUi(VideoActivity activity) {
		activity.mMediaController.setFileName(activity.mTitle);
		// Shows the controls with the default timeout.
		activity.mMediaController.show();
	}

	public static void updateVideoLayout(VideoActivity activity) {
		if (activity.vPlayer != null) {
			// Does nothing until the service is bound; the player reports a width and height of 0
			// until it is prepared.
			activity.mVideoView.setVideoLayout(activity.mVideoMode, activity.vPlayer.getVideoWidth(), activity.vPlayer.getVideoHeight());
		}
	}

	public static void onPlaybackStarted(VideoActivity activity) {
		// Clears mOpened, so hasPendingMessage reports false from here on.
		activity.mOpened = false;
		activity.mMediaController.show();
	}

	/** -1: playback has ended and is not repeated, the screen closes; else an error dialog. */
	public static void reportError(VideoActivity activity, int error) {
		if (error == -1) {
			activity.finish();
			return;
		}
		// No dialog is built for a window that is already closing.
		if (activity.isFinishing()) {
			return;
		}
		AlertDialog dialog = new AlertDialog.Builder(activity).setTitle(R.string.VideoView_error_title)
				.setMessage(R.string.VideoView_error_text_unknown)
				.setPositiveButton(R.string.VideoView_error_button, null).setCancelable(false).create();
		dialog.show();
		// The listener is set after show(), once the button exists; it replaces the dialog's own
		// handling of that button.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new DialogDismissListener(activity, dialog));
	}

	/** The service has closed the video: open it again after reOpen, else leave. */
	public static void onPlayerClosed(VideoActivity activity) {
		// mReopen is consumed, so each reOpen leads to one message 0; a close without it does
		// nothing here.
		if (activity.mReopen) {
			activity.mReopen = false;
			activity.mInitFlag.set(false);
			activity.mHandler.sendEmptyMessage(0);
		}
	}

	/** At the end the controls stay up at the full time. */
	public static void handleCompletion(VideoActivity activity) {
		// A timeout of 0 posts no hide message, so the controls stay up.
		activity.mMediaController.show(0);
	}

	/** Whether playback stopped by the screen turning off should start again now. */
	public static boolean shouldStartPlayer(VideoActivity activity) {
		// Requires all three: a pause made by stopPlayer, the screen on according to the screen
		// receiver, and a bound service.
		return activity.mNeedResume && ScreenStateReceiver.isScreenOn(activity.mScreenReceiver) && activity.vPlayer != null;
	}

	public static void handleDialogDismiss(VideoActivity activity) {
		activity.finish();
	}

	public void stopPlayer() {
		// Only a playing video is paused and marked for resuming; a video that is already paused
		// stays unmarked.
		if (vPlayer != null && vPlayer.isPlaying()) {
			mNeedResume = true;
			vPlayer.pause();
		}
	}

	public void startPlayer() {
		// Does nothing until the player has been prepared.
		if (vPlayer != null && vPlayer.isInitialized()) {
			mNeedResume = false;
			vPlayer.start();
		}
	}

	/** Opens the video again, as a new quality or decoder needs, from where it was. */
	public void reOpen() {
		// The position is taken before release. For example, 600,000 of 2,400,000 ms gives a start
		// of 0.25 for the next open; with no duration the old mStartPos stays.
		if (vPlayer != null && vPlayer.isInitialized() && vPlayer.getDuration() > 0) {
			mStartPos = vPlayer.getCurrentPosition() / (float) vPlayer.getDuration();
		}
		mReopen = true;
		// Only an initialized player is released here; otherwise nothing is released and
		// onPlayerClosed runs at once.
		if (vPlayer != null && vPlayer.isInitialized()) {
			vPlayer.release();
		} else {
			onPlayerClosed(this);
		}
	}

	@Override
	public void onSurfaceCreated(SurfaceHolder holder) {
		if (vPlayer != null) {
			vPlayer.setDisplay(holder);
		}
	}

	@Override
	public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		updateVideoLayout(this);
	}

	@Override
	public void onSurfaceDestroyed(SurfaceHolder holder) {
		// Losing the surface pauses through stopPlayer, so a video that was playing is marked for
		// resuming.
		stopPlayer();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The lock state is read on every touch, so locking takes effect from the next event;
		// events the gestures don't consume go to Activity's own handling.
		mGestures.setTouchListener(this, !mMediaController.isLocked());
		return mGestures.onTouchEvent(event) || super.onTouchEvent(event);
	}

	@Override
	public void start() {
		startPlayer();
	}

	@Override
	public void pause() {
		if (vPlayer != null) {
			// A pause from the controls clears mNeedResume, so turning the screen back on won't
			// restart playback.
			mNeedResume = false;
			vPlayer.pause();
		}
	}

	@Override
	public boolean isPlaying() {
		return vPlayer != null && vPlayer.isPlaying();
	}

	@Override
	public long getDuration() {
		return vPlayer == null ? 0 : vPlayer.getDuration();
	}

	@Override
	public long getCurrentPosition() {
		return vPlayer == null ? 0 : vPlayer.getCurrentPosition();
	}

	@Override
	public void seekTo(long pos) {
		// The controls work in ms and the service in fractions: 90,000 of 360,000 ms becomes 0.25.
		// With no duration, the seek is dropped.
		if (vPlayer != null && vPlayer.getDuration() > 0) {
			vPlayer.seekTo(pos / (float) vPlayer.getDuration());
		}
	}

	/** Saves the current picture as a PNG among the app's pictures. */
	@Override
	public void snapshot() {
		Bitmap frame = vPlayer == null ? null : vPlayer.getCurrentFrame();
		File dir = getExternalFilesDir("snapshots");
		// The millisecond timestamp keeps the names of successive snapshots apart.
		File file = new File(dir, "snapshot-" + System.currentTimeMillis() + ".png");
		FileOutputStream out = null;
		try {
			dir.mkdirs();
			out = new FileOutputStream(file);
			// With no bound service the frame is null and compress throws; the catch turns that,
			// like any write error, into the failure toast.
			frame.compress(Bitmap.CompressFormat.PNG, 100, out);
			Toast.makeText(this, getString(R.string.video_screenshot_save_in, file.getPath()), Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			Logger.e(e);
			Toast.makeText(this, R.string.video_screenshot_failed, Toast.LENGTH_SHORT).show();
		} finally {
			// The stream is closed whether or not the write succeeded.
			IOUtils.closeSilently(out);
		}
	}

	/** The menu: the choice of decoder, which opens the video again. */
	@Override
	public void showMenu() {
		// Index 1 marks the hardware decoder as the current choice, matching
		// setSecondOptionSelected; the listener receives this index as well.
		int current = mIsHWCodec ? 1 : 0;
		new AlertDialog.Builder(this).setTitle(R.string.action_hw)
				.setSingleChoiceItems(R.array.menu_prefer_hw, current, new ReopenOnSelectListener(this, current)).show();
	}

	@Override
	public void onButtonClick(View v) {
		switch (v.getId()) {
		case R.id.mediacontroller_screen_size:
			// Steps the layout through 0, 1, 2, 3 and back to 0, then shows the controls again so
			// they stay up after the tap.
			mVideoMode = (mVideoMode + 1) % 4;
			updateVideoLayout(this);
			mMediaController.show();
			break;
		case R.id.mediacontroller_definition:
			// Without parsed definitions the button does nothing.
			if (mDefinitionUrls.length > 0) {
				new AlertDialog.Builder(this).setTitle(R.string.definition_choose_title)
						.setSingleChoiceItems(mDefinitionNames, mCurrentUriIndex, new UriSelectListener(this, mDefinitionUrls))
						.show();
			}
			break;
		case R.id.mediacontroller_download:
			download();
			break;
		}
	}

	/** Queues the video with the downloader, through the download proxy service. */
	private void download() {
		String url = String.valueOf(mUri);
		boolean queued = false;
		try {
			// Gives false at once while the proxy service is not bound. The target file is named
			// by the MD5 of the URL plus .mv, so each URL maps to one file name.
			queued = mDownloadProxyService != null && mDownloadProxyService.startDownload(mTitle, url, "",
					Crypto.md5(url) + ".mv", DownloaderProvider.DOWLADER_ROOT, mMovieId, mEpisode);
		} catch (RemoteException e) {
			Logger.e(e);
		}
		// A RemoteException leaves queued false, so the user sees the failure toast.
		Toast.makeText(this, queued ? R.string.download_queued : R.string.download_failed, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onGestureBegin() {
		// Starting values are taken once per gesture. A negative screenBrightness means the window
		// follows the system setting, and it is treated here as 0.5.
		mVolumeAtStart = mMediaController == null ? 0 : volumeFraction();
		float brightness = getWindow().getAttributes().screenBrightness;
		mBrightnessAtStart = brightness < 0 ? 0.5f : brightness;
	}

	private float volumeFraction() {
		android.media.AudioManager audioManager = MediaController.getAudioManager(mMediaController);
		// Example: step 7 of 15 gives about 0.47.
		return audioManager.getStreamVolume(android.media.AudioManager.STREAM_MUSIC)
				/ (float) audioManager.getStreamMaxVolume(android.media.AudioManager.STREAM_MUSIC);
	}

	/** A drag on the left sets the brightness, by the share of the screen's height dragged. */
	@Override
	public void onLeftSlide(float percent) {
		// Clamped to the range 0.01 to 1, so the override never reaches 0. For example, a start of
		// 0.5 plus 0.3 gives 0.8, shown as 80%.
		float brightness = Math.min(1f, Math.max(0.01f, mBrightnessAtStart + percent));
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.screenBrightness = brightness;
		getWindow().setAttributes(params);
		mMediaController.showLevel(Math.round(brightness * 100));
	}

	/** A drag on the right sets the volume, by the share of the screen's height dragged. */
	@Override
	public void onRightSlide(float percent) {
		android.media.AudioManager audioManager = MediaController.getAudioManager(mMediaController);
		int max = audioManager.getStreamMaxVolume(android.media.AudioManager.STREAM_MUSIC);
		float volume = Math.min(1f, Math.max(0f, mVolumeAtStart + percent));
		// Example: a start of 0.4 plus 0.2 on a stream with 15 steps sets step 9 and shows 60%.
		// Flag 0 sets the volume without showing the system volume panel.
		audioManager.setStreamVolume(android.media.AudioManager.STREAM_MUSIC, Math.round(volume * max), 0);
		mMediaController.showLevel(Math.round(volume * 100));
	}

	/** A double tap switches between fitting the video in and filling the screen with it. */
	@Override
	public void onDoubleTap() {
		// From any mode other than ZOOM, a double tap goes to ZOOM.
		mVideoMode = mVideoMode == VideoView.VIDEO_LAYOUT_ZOOM ? VideoView.VIDEO_LAYOUT_SCALE : VideoView.VIDEO_LAYOUT_ZOOM;
		updateVideoLayout(this);
	}

	@Override
	public void onSingleTap() {
		if (mMediaController.isShowing()) {
			mMediaController.hide();
		} else {
			mMediaController.show();
		}
	}

	@Override
	public void onLongPress() {
		showMenu();
	}

	/** A pinch outwards fills the screen with the video, inwards fits it in. */
	@Override
	public void onScale(float scaleFactor, int state) {
		// Acts only in state 1 with a real change in scale; a factor of exactly 1 leaves the
		// layout alone.
		if (state == 1 && scaleFactor != 1f) {
			mVideoMode = scaleFactor > 1f ? VideoView.VIDEO_LAYOUT_ZOOM : VideoView.VIDEO_LAYOUT_SCALE;
			updateVideoLayout(this);
		}
	}
}

/*
 * Robolectric tests that drive the video player from end to end. Each test writes media under the
 * emulated external storage or uses addresses answered by the catalogue server. It calls
 * VideoHelper.playVideo from a bare host activity, takes the intent that call started, and opens
 * it in VideoActivity with PlayerService bound by hand. The main looper is then moved through
 * simulated time so that playback, subtitles, timeouts and broadcasts happen. Results are read
 * back from views, preferences, the history table, dialogs, toasts and the download provider;
 * play() leaves its controller in a shared static field for later steps.
 */
package com.tordevia.player.ui.player;

import static com.tordevia.player.ui.CatalogueTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.database.Cursor;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tordevia.core.db.DbHelper;
import com.tordevia.core.preference.PreferenceUtils;
import com.tordevia.core.vdownloader.provider.DownloaderProvider;
import com.tordevia.core.vdownloader.service.DownloaderService;
import com.tordevia.player.downloader.DownloadProxyService;
import com.tordevia.player.R;
import com.tordevia.player.po.POMedia;
import com.tordevia.player.po.PODownload;
import com.tordevia.player.po.POPlayerHistory;
import com.tordevia.player.ui.HomeActivityTest;
import com.tordevia.player.ui.base.BaseActivity;
import com.tordevia.player.ui.helper.VideoHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import server.CatalogueServer;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

	/** Any screen of the app from which a video is opened. */
	public static class Host extends BaseActivity {
	}

	/**
	 * Built fresh in setUp; every playVideo call starts its intent from this activity, and
	 * started() reads that intent back from its shadow.
	 */
	Host host;
	/**
	 * Replaced by each play() call, so it drives the player opened last; a test that pauses or
	 * destroys a player must do so before calling play() again.
	 */
	static org.robolectric.android.controller.ActivityController<VideoActivity> controller;

	@After
	public void settle() throws Exception {
		HomeActivityTest.settle();
	}

	@Before
	public void setUp() throws Exception {
		CatalogueServer.start();
		HomeActivityTest.outsideChinaDefaults();
		// setup() creates, starts and resumes the host, so its shadow can record the activities
		// that playVideo starts.
		host = Robolectric.buildActivity(Host.class).setup().get();
	}

	/**
	 * Writes the bytes under external storage, overwriting any earlier file, and returns it so its
	 * path can become a media entry's _data.
	 */
	static File file(String name, byte[] data) throws Exception {
		File file = new File(Environment.getExternalStorageDirectory(), name);
		// Missing folders are made first because Files.write does not create parents, and nested
		// names such as downloads/show/index.m3u8 need them.
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), data);
		return file;
	}

	/** The system's part: the service runs, and binding its class gets its binder. */
	static void bind(Class<? extends android.app.Service> type, android.app.Service service) {
		Application app = RuntimeEnvironment.getApplication();
		// Robolectric answers a bindService call for an intent aimed at this class with the binder
		// taken from service.onBind(null).
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, type),
				new ComponentName(app, type), service.onBind(null));
	}

	/** Opens the intent the app started in the player, the system binding its service. */
	static VideoActivity play(Intent intent) throws Exception {
		// The service is registered before the activity is set up, so the binding the activity
		// makes can connect to it.
		bind(PlayerService.class, Robolectric.setupService(PlayerService.class));
		controller = Robolectric.buildActivity(VideoActivity.class, intent).setup();
		final VideoActivity player = controller.get();
		// Polls until the activity has a player service and that service reports playback; play()
		// returns only then.
		waitFor(() -> VideoActivity.getPlayer(player) != null && VideoActivity.getPlayer(player).isPlaying());
		return player;
	}

	Intent started() {
		// getNextStartedActivity removes the intent it returns, so each call yields the next one
		// not yet seen, and null means nothing was started.
		Intent intent = shadowOf(host).getNextStartedActivity();
		assertNotNull("an activity was started", intent);
		return intent;
	}

	static String text(VideoActivity player, int id) {
		return ((TextView) player.findViewById(id)).getText().toString();
	}

	static void advance(long ms) {
		// The paused main looper's clock moves forward and every task due within the span runs, so
		// timers and playback progress behave as in real time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	POMedia media(File file) {
		POMedia media = new POMedia();
		media._data = file.getPath();
		media.title = "Clip";
		return media;
	}

	@Test
	public void aLocalFilePlaysToTheEndAndTheHistoryKeepsIt() throws Exception {
		// A 90-second clip gives the total time 01:30, that is 1 minute and 30 seconds.
		File clip = file("Movies/clip.mp4", CatalogueServer.mp4(90));
		VideoHelper.playVideo(host, media(clip));
		VideoActivity player = play(started());
		assertEquals("Clip", text(player, R.id.mediacontroller_file_name));
		assertEquals("01:30", text(player, R.id.mediacontroller_time_total));
		// The history row is looked up by its url column, which holds the file path, and it
		// already exists while the clip plays.
		POPlayerHistory history = new DbHelper<POPlayerHistory>().query(POPlayerHistory.class, "url", clip.getPath());
		assertEquals("Clip", history.title);

		// One second past the 90-second end, playback has completed and the activity closes.
		advance(91000);
		assertTrue("it closes at the end", player.isFinishing());
		// The history is read again only after onPause, where it holds the full duration of 90000
		// ms and the position as a fraction, here 1 for the end.
		controller.pause();
		history = new DbHelper<POPlayerHistory>().query(POPlayerHistory.class, "url", clip.getPath());
		assertEquals(90000, history.duration);
		assertEquals(1f, history.position, 0.001f);
	}

	@Test
	public void leavingKeepsThePositionAndAReplayResumesThere() throws Exception {
		File clip = file("Movies/resume.mp4", CatalogueServer.mp4(100));
		VideoHelper.playVideo(host, media(clip));
		Intent intent = started();
		VideoActivity player = play(intent);
		advance(25000);
		// A full teardown, so the replay below gets a new activity and a new service instance.
		controller.pause().stop().destroy();
		// The position is kept under the path plus ".last" as a fraction: 25 s of a 100 s clip
		// gives 0.25.
		assertEquals(0.25f, PreferenceUtils.getFloatProcess(clip.getPath() + ".last", 0f), 0.01f);

		// The same intent is opened again, and playback starts within a second of 25000 ms.
		VideoActivity again = play(intent);
		assertEquals(25000, again.getCurrentPosition(), 1000);
	}

	@Test
	public void theRepeatCounterReplaysThenEnds() throws Exception {
		File clip = file("Movies/loop.mp4", CatalogueServer.mp4(10));
		VideoHelper.playVideo(host, media(clip));
		VideoActivity player = play(started());
		// With two plays left, the first end restarts the clip and the count drops to 1; at the
		// second end the activity closes.
		VideoActivity.setRemainingPlays(player, 2);
		advance(10500);
		assertFalse(player.isFinishing());
		assertTrue("played again from the start", player.isPlaying());
		assertEquals(1, VideoActivity.getRemainingPlays(player));
		advance(10500);
		assertTrue(player.isFinishing());
	}

	@Test
	public void aDownloadedHlsFolderPlaysItsPlaylist() throws Exception {
		File dir = new File(Environment.getExternalStorageDirectory(), "downloads/show");
		// Only the playlist exists, with two 10-second segments, so the total shown is 00:20 and
		// no segment file is needed for that.
		file("downloads/show/index.m3u8", "#EXTM3U\n#EXTINF:10.0,\n0.ts\n#EXTINF:10.0,\n1.ts\n#EXT-X-ENDLIST\n".getBytes());
		PODownload download = new PODownload();
		download._data = dir.getPath();
		download.title = "Show";
		download.external_id = 1026;
		download.ext1 = 3;
		VideoHelper.playVideo(host, download);
		Intent intent = started();
		// A download folder is turned into the path of its index.m3u8 playlist.
		assertEquals(dir.getPath() + "/index.m3u8", intent.getData().toString());
		VideoActivity player = play(intent);
		assertEquals("00:20", text(player, R.id.mediacontroller_time_total));
		// The episode number comes from the download's ext1 value, 3.
		assertEquals(3, VideoActivity.getEpisode(player));
	}

	@Test
	public void anOnlineEpisodeAsksForItsStreamAndOffersItsQualities() throws Exception {
		// With this setting off, the resolved stream goes to whatever viewer handles ACTION_VIEW,
		// typed as an HLS playlist.
		PreferenceUtils.put("setting_player_default", false);
		VideoHelper.playVideo(host, "http://video-pages.example/letv/1026/2.html", "Palace Stories  Episode 2", 1026, 2);
		// The stream address is looked up before anything starts, so the test waits;
		// peekNextStartedActivity leaves the intent queued for started().
		waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
		Intent view = started();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("application/vnd.apple.mpegurl", view.getType());

		PreferenceUtils.put("setting_player_default", true);
		VideoHelper.playVideo(host, "http://video-pages.example/letv/1026/2.html", "Palace Stories  Episode 2", 1026, 2);
		waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
		Intent intent = started();
		// With the setting on, the same page opens in VideoActivity.
		assertEquals(VideoActivity.class.getName(), intent.getComponent().getClassName());
		VideoActivity player = play(intent);
		assertEquals("http://media.example/video/letv-1026-2.m3u8", VideoActivity.getVideoPath(player).toString());

		player.findViewById(R.id.mediacontroller_definition).performClick();
		AlertDialog qualities = ShadowAlertDialog.getLatestAlertDialog();
		// The quality dialog lists two entries for this episode; choosing the first reopens
		// playback on the address ending in -sd.m3u8.
		assertEquals(2, qualities.getListView().getAdapter().getCount());
		shadowOf(qualities).clickOnItem(0);
		waitFor(() -> VideoActivity.getPlayer(player).isPlaying()
				&& VideoActivity.getPlayer(player).getUri().toString().endsWith("-sd.m3u8"));

		// a later episode's master playlist plays its first variant
		VideoHelper.playVideo(host, "http://video-pages.example/letv/1026/3.html", "Palace Stories  Episode 3", 1026, 3);
		waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
		// This episode's master playlist has variants, and the first one's 40-second length is
		// what the total shows.
		assertEquals("00:40", text(play(started()), R.id.mediacontroller_time_total));

		// a page address with its own query reaches the API whole
		String page = "http://video-pages.example/letv/1026/1.html?from=list&t=1";
		VideoHelper.playVideo(host, page, "Palace Stories", 1026, 1);
		waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
		// The page address, with its query, is handed on whole in the pageUrl extra.
		assertEquals(page, started().getStringExtra("pageUrl"));
		// The resolved address is expected to carry the query as from-list-t-1, with = and &
		// written as dashes.
		assertTrue(VideoHelper.getVideoRealUrl(host, page).contains("from-list-t-1"));
	}

	@Test
	public void videoSitePagesAreParsedIntoTheirStreams() throws Exception {
		PreferenceUtils.put("setting_player_default", true);
		// Given only a page address, playVideo reports true and resolves the page before starting
		// anything.
		assertTrue(VideoHelper.playVideo(host, "http://www.bilibili.tv/video/av314/"));
		waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
		Intent bilibili = started();
		// The address is checked by pattern, since the number in it may vary.
		assertTrue(bilibili.getData().toString().matches("http://media.example/video/bili-\\d+\\.mp4"));

		// an iQiyi page from the play info is resolved through its video id
		VideoHelper.playVideo(host, "http://www.iqiyi.com/v_1026/2.html", "Palace Stories", 1026, 2);
		waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
		assertTrue(started().getData().toString().matches("http://media.example/video/iqiyi-\\d+\\.m3u8"));
	}

	@Test
	public void controlsPlayPauseSeekByPerMilleAndShowTheDeviceState() throws Exception {
		File clip = file("Movies/controls.mp4", CatalogueServer.mp4(100));
		VideoHelper.playVideo(host, media(clip));
		VideoActivity player = play(started());
		View menu = player.findViewById(R.id.video_menu);
		// The menu button must have a width and end within its parent, so the right-most control
		// is not pushed off the screen.
		assertTrue("the last control shows on the screen", menu.getWidth() > 0 && menu.getRight() <= ((View) menu.getParent()).getWidth());
		player.findViewById(R.id.mediacontroller_play_pause).performClick();
		assertFalse(player.isPlaying());
		player.findViewById(R.id.mediacontroller_play_pause).performClick();
		assertTrue(player.isPlaying());

		SeekBar seek = (SeekBar) player.findViewById(R.id.mediacontroller_seekbar);
		// The listener is called by hand in the order start, change and stop, with fromUser true,
		// because setProgress alone reports only a non-user change.
		shadowOf(seek).getOnSeekBarChangeListener().onStartTrackingTouch(seek);
		seek.setProgress(250);
		shadowOf(seek).getOnSeekBarChangeListener().onProgressChanged(seek, 250, true);
		shadowOf(seek).getOnSeekBarChangeListener().onStopTrackingTouch(seek);
		// The seek bar counts in thousandths: 250 of a 100-second clip is 25000 ms, shown as
		// 00:25.
		assertEquals(25000, player.getCurrentPosition(), 300);
		assertEquals("00:25", text(player, R.id.mediacontroller_time_current));

		// A level of 40 on a scale of 50 is shown as 80%.
		player.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 40).putExtra("scale", 50));
		// The broadcast reaches the receiver only when the looper runs.
		advance(10);
		assertEquals("80%", text(player, R.id.battery_level));
		assertTrue(text(player, R.id.date_time).matches("\\d\\d:\\d\\d"));
		advance(4000);
		// Four seconds without input hide the controls.
		assertEquals("the controls fade out", View.GONE, player.findViewById(R.id.mediacontroller_controls).getVisibility());
	}

	@Test
	public void aSourceThatCannotBeOpenedGivesTheErrorDialog() throws Exception {
		bind(PlayerService.class, Robolectric.setupService(PlayerService.class));
		// Built without play(), which would wait for playback that never starts, because the file
		// does not exist.
		Intent intent = new Intent(host, VideoActivity.class).setData(Uri.parse("/sdcard/none.mp4"));
		VideoActivity player = Robolectric.buildActivity(VideoActivity.class, intent).setup().get();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(player.getString(R.string.VideoView_error_text_unknown), shadowOf(error).getMessage().toString());
		// Confirming the error closes the player.
		error.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertTrue(player.isFinishing());
	}

	/**
	 * A vertical swipe at x: a down event, five moves each covering a fifth of the distance 20 ms
	 * apart, then an up event at 120 ms.
	 */
	static void drag(VideoActivity player, float x, float fromY, float toY) {
		long t = SystemClock.uptimeMillis();
		player.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, fromY, 0));
		for (int i = 1; i <= 5; i++) {
			player.onTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, fromY + (toY - fromY) * i / 5, 0));
		}
		player.onTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, toY, 0));
	}

	@Test
	public void dragsAtTheEdgesSetVolumeAndBrightnessAndTheLayoutChanges() throws Exception {
		File clip = file("Movies/gestures.mp4", CatalogueServer.mp4(100));
		VideoHelper.playVideo(host, media(clip));
		VideoActivity player = play(started());
		AudioManager am = (AudioManager) player.getSystemService(android.content.Context.AUDIO_SERVICE);
		// Volume starts at zero, so any rise after the swipe shows it was handled.
		am.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
		int width = player.getResources().getDisplayMetrics().widthPixels;
		int height = player.getResources().getDisplayMetrics().heightPixels;
		// An upward swipe near the right edge raises the volume and shows the volume and
		// brightness overlay.
		drag(player, width * 0.9f, height * 0.8f, height * 0.3f);
		assertTrue("right: volume up", am.getStreamVolume(AudioManager.STREAM_MUSIC) > 0);
		assertEquals(View.VISIBLE, player.findViewById(R.id.operation_volume_brightness).getVisibility());
		drag(player, width * 0.1f, height * 0.8f, height * 0.3f);
		// An upward swipe near the left edge sets the window brightness to full, 1.
		assertEquals("left: brightness up", 1f, player.getWindow().getAttributes().screenBrightness, 0.01f);
		int volume = am.getStreamVolume(AudioManager.STREAM_MUSIC);
		// A downward swipe in the middle leaves the volume as it was.
		drag(player, width * 0.5f, height * 0.3f, height * 0.8f);
		assertEquals("the middle does neither", volume, am.getStreamVolume(AudioManager.STREAM_MUSIC));

		View video = player.findViewById(R.id.video);
		int before = video.getLayoutParams().width;
		player.findViewById(R.id.mediacontroller_screen_size).performClick();
		player.findViewById(R.id.mediacontroller_screen_size).performClick();
		// After two presses of the size button the video is taken as stretched if its width
		// changed or its height fills the parent.
		assertTrue("stretched", video.getLayoutParams().width != before || video.getLayoutParams().height == ((View) video.getParent()).getHeight());
	}

	@Test
	public void lockSnapshotSubtitlesAndDecoderChoice() throws Exception {
		File clip = file("Movies/subbed.mp4", CatalogueServer.mp4(100));
		// The subtitle file shares the clip's name, and its cues run from 1 to 4 s and from 5 to 7
		// s.
		file("Movies/subbed.srt", "1\n00:00:01,000 --> 00:00:04,000\nHello there\n\n2\n00:00:05,000 --> 00:00:07,000\nSecond line\n".getBytes());
		VideoHelper.playVideo(host, media(clip));
		VideoActivity player = play(started());
		advance(2000);
		assertEquals("Hello there", text(player, R.id.subtitle_text));
		// At 5.5 s the second cue is showing.
		advance(3500);
		assertEquals("Second line", text(player, R.id.subtitle_text));

		// Locking hides the controls but keeps the lock button so the screen can be unlocked; the
		// second click unlocks before the snapshot.
		player.findViewById(R.id.mediacontroller_lock).performClick();
		assertEquals(View.GONE, player.findViewById(R.id.mediacontroller_controls).getVisibility());
		assertEquals(View.VISIBLE, player.findViewById(R.id.mediacontroller_lock).getVisibility());

		player.findViewById(R.id.mediacontroller_lock).performClick();
		player.findViewById(R.id.mediacontroller_snapshot).performClick();
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Snapshot saved in"));
		File[] shots = player.getExternalFilesDir("snapshots").listFiles();
		// The snapshot is written to the app's external snapshots folder, which holds just this
		// one file.
		assertEquals(1, shots.length);

		player.findViewById(R.id.video_menu).performClick();
		AlertDialog decoders = ShadowAlertDialog.getLatestAlertDialog();
		// The second decoder entry turns hardware decoding on and reopens the video.
		shadowOf(decoders).clickOnItem(1);
		assertTrue(VideoActivity.isHwDecodeEnabled(player));
		waitFor(() -> VideoActivity.getPlayer(player).isPlaying());
		// The reopened video resumes from about 5.5 s, so at least 5000 ms.
		assertTrue("opened again where it was", player.getCurrentPosition() >= 5000);
	}

	@Test
	public void aCallTheScreenTurningOffAndComingBackInterruptPlayback() throws Exception {
		File clip = file("Movies/calls.mp4", CatalogueServer.mp4(100));
		VideoHelper.playVideo(host, media(clip));
		VideoActivity player = play(started());
		PlayerService service = VideoActivity.getPlayer(player);
		shadowOf((TelephonyManager) player.getSystemService(android.content.Context.TELEPHONY_SERVICE))
				.setCallState(TelephonyManager.CALL_STATE_RINGING, "123");
		advance(10);
		assertFalse(player.isPlaying());
		assertTrue(service.needResume());
		service.start();

		// Turning the screen off pauses playback; screen on followed by user present resumes it.
		player.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		advance(10);
		assertFalse(player.isPlaying());
		player.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
		player.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
		advance(10);
		assertTrue(player.isPlaying());
	}

	@Test
	public void theDownloadButtonQueuesTheVideoThroughTheProxy() throws Exception {
		// the system's part: the downloader and its proxy run as the app binds them
		Application app = RuntimeEnvironment.getApplication();
		// Both the downloader and its proxy are registered before any binding, as PlayerService is
		// in play().
		bind(DownloaderService.class, Robolectric.setupService(DownloaderService.class));
		bind(DownloadProxyService.class, Robolectric.setupService(DownloadProxyService.class));
		// Wi-Fi is on for the download below.
		HomeActivityTest.setWifi(true);
		VideoHelper.playVideo(host, "http://media.example/video/clip-from-player.mp4");
		VideoActivity player = play(started());
		player.findViewById(R.id.mediacontroller_download).performClick();
		assertEquals(player.getString(R.string.download_queued), ShadowToast.getTextOfLatestToast());
		// The download is queued asynchronously, so the provider is polled for the row with this
		// address until its status is 0; each polling cursor is closed at once.
		waitFor(() -> {
			try (Cursor c = app.getContentResolver().query(DownloaderProvider.CONTENT_URI, new String[] { "status" },
					"url=?", new String[] { "http://media.example/video/clip-from-player.mp4" }, null)) {
				return c.moveToFirst() && c.getInt(0) == 0;
			}
		});
	}
}

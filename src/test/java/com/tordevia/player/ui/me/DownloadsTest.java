/*
 * Tests the video downloader from queueing to finished files: episodes chosen on the episode
 * screen, resumed partial files, error states, the downloads page, notifications and Wi-Fi rules,
 * all against CatalogueServer. setUp turns Wi-Fi on and creates a DownloaderService through
 * Robolectric, then registers its binder so the app's bindService calls reach this same instance.
 * Progress is read straight from DownloaderProvider: status and data each query one column by url.
 * Tests queue work with download or through the screens, then poll with waitFor until the row
 * reaches the status they expect.
 */
package com.tordevia.player.ui.me;

import static com.tordevia.player.ui.CatalogueTest.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.database.Cursor;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.tordevia.core.vdownloader.downloader.HTTPDownloader;
import com.tordevia.core.vdownloader.downloader.VideoDownloader;
import com.tordevia.core.vdownloader.provider.DownloaderProvider;
import com.tordevia.core.vdownloader.service.DownloaderService;
import com.tordevia.core.vdownloader.utils.Crypto;
import com.tordevia.player.R;
import com.tordevia.player.ui.HomeActivityTest;
import com.tordevia.player.ui.detail.EpisodeDownloadActivity;
import com.tordevia.player.ui.player.VideoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.Arrays;

import server.CatalogueServer;
import unnamed.PersistedRecord;

@RunWith(RobolectricTestRunner.class)
public class DownloadsTest {

	Application app;
	/**
	 * startService replaces the controller and the service each time it runs.
	 * pauseAndResumeStateChanges calls it a second time to act as a process restart.
	 */
	ServiceController<DownloaderService> controller;
	DownloaderService service;

	@After
	public void settle() throws Exception {
		HomeActivityTest.settle();
	}

	@Before
	public void setUp() throws Exception {
		CatalogueServer.start();
		HomeActivityTest.outsideChinaDefaults();
		HomeActivityTest.setWifi(true);
		app = RuntimeEnvironment.getApplication();
		startService();
	}

	/** The system's part: it runs the downloader service that the app starts and binds. */
	void startService() {
		// create runs only onCreate, so nothing is started until a test queues a download.
		controller = Robolectric.buildService(DownloaderService.class).create();
		service = controller.get();
		// After this, any bindService call for DownloaderService gets the binder of the instance
		// held in service.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloaderService.class),
				service.onBind(null));
	}

	/**
	 * Returns the status of the first row whose url matches, or -1 when no row matches, so -1
	 * means the download's row was removed. The cursor is closed by try-with-resources.
	 */
	int status(String url) {
		try (Cursor c = app.getContentResolver().query(DownloaderProvider.CONTENT_URI, new String[] { "status" },
				"url=?", new String[] { url }, null)) {
			return c.moveToFirst() ? c.getInt(0) : -1;
		}
	}

	/**
	 * The _data column holds the local path, which is a file for an MP4 and a directory for a
	 * playlist. It returns null when there is no row.
	 */
	String data(String url) {
		try (Cursor c = app.getContentResolver().query(DownloaderProvider.CONTENT_URI, new String[] { "_data" },
				"url=?", new String[] { url }, null)) {
			return c.moveToFirst() ? c.getString(0) : null;
		}
	}

	/**
	 * The file name is the MD5 of the URL plus .mv under DOWLADER_ROOT, the same path that resume
	 * computes. That is how a partial file written beforehand lines up with the download. The
	 * values 1001 and 1 are passed through unchanged.
	 */
	void download(String url) {
		service.startDownload("Video", url, "", Crypto.md5(url) + ".mv", DownloaderProvider.DOWLADER_ROOT, 1001, 1);
	}

	@Test
	public void chosenEpisodesAreQueuedWithTheirRealUrlsAndDownloaded() throws Exception {
		com.tordevia.player.po.POMovie movie = new com.tordevia.player.po.POMovie();
		movie.id = 1026;
		movie.cname = "Palace Stories";
		movie.platform = new java.util.ArrayList<>();
		com.tordevia.player.po.POPlatform letv = new com.tordevia.player.po.POPlatform();
		letv.name = "letv";
		movie.platform.add(letv);
		movie.platform_index = 0;
		Intent intent = new Intent(app, EpisodeDownloadActivity.class).putExtra("movie", movie);
		// turning the phone re-creates the screen and its fragment
		Robolectric.buildActivity(EpisodeDownloadActivity.class, intent).setup().recreate();
		EpisodeDownloadActivity activity = Robolectric.buildActivity(EpisodeDownloadActivity.class, intent).setup().get();
		final com.tordevia.player.ui.detail.FragmentEpisode episodes = (com.tordevia.player.ui.detail.FragmentEpisode) activity.getFragment();
		waitFor(() -> episodes.getCount() == 40);
		GridView grid = (GridView) episodes.getView().findViewById(android.R.id.list);
		grid.performItemClick(null, 0, 0);
		grid.performItemClick(null, 2, 2);
		TextView count = (TextView) episodes.getView().findViewById(R.id.episode_selected_count);
		assertEquals("Download 2", count.getText().toString());
		episodes.getView().findViewById(R.id.titleRight).performClick();
		// titleRight toggles select-all. The first click selects all 40 episodes, and the second
		// click below clears them before positions 0 and 2 are picked again.
		assertEquals("select all", "Download 40", count.getText().toString());
		episodes.getView().findViewById(R.id.titleRight).performClick();
		grid.performItemClick(null, 0, 0);
		grid.performItemClick(null, 2, 2);
		count.performClick();
		String mp4 = "http://media.example/video/letv-1026-1.mp4";
		// Positions 0 and 2 are episodes 1 and 3. On the server, episode 1 is a plain MP4 and
		// episode 3 is a multi-variant playlist, so one selection covers both downloaders.
		String hls = "http://media.example/video/letv-1026-3-multi.m3u8";
		// Status 0 is reached only when a download completes, and the file checks below depend on
		// that.
		waitFor(() -> status(mp4) == 0 && status(hls) == 0);
		assertTrue(activity.isFinishing());
		// removed from its screen, the page lets the service go
		int unbound = shadowOf(app).getUnboundServiceConnections().size();
		activity.getSupportFragmentManager().beginTransaction().remove(episodes).commit();
		activity.getSupportFragmentManager().executePendingTransactions();
		assertEquals(unbound + 1, shadowOf(app).getUnboundServiceConnections().size());

		// the file over HTTP, whole
		assertArrayEquals(CatalogueServer.mp4(CatalogueServer.mp4Seconds("/video/letv-1026-1.mp4")),
				Files.readAllBytes(new File(data(mp4)).toPath()));
		// the playlist of the highest bandwidth, its segments, and the local playlist
		File dir = new File(data(hls));
		String index = new String(Files.readAllBytes(new File(dir, "index.m3u8").toPath()));
		assertTrue(index.contains("0.ts"));
		assertTrue(new String(Files.readAllBytes(new File(dir, "0.ts").toPath())).contains("letv-1026-3-m3u8/"));
		// origin.bak holds the chosen variant playlist. It has no "-sd" text, which shows that the
		// lower variant was not the one kept.
		assertFalse(new String(Files.readAllBytes(new File(dir, "origin.bak").toPath())).contains("-sd"));
	}

	@Test
	public void aPartialFileResumesFromItsRecord() throws Exception {
		resume("http://media.example/video/resume.mp4", "/video/resume.mp4", null);
		// behind a redirect, and a file changed since its record: the server sends it whole
		resume("http://media.example/moved/moved.mp4", "/video/moved.mp4", null);
		resume("http://media.example/video/changed.mp4", "/video/changed.mp4", "\"old\"");
	}

	/**
	 * Writes the first 5000 bytes of the expected file where download will write, then records
	 * that position and the given ETag. Whether the server continues from byte 5000 or sends
	 * everything again, the finished file must equal the whole content with no bytes repeated.
	 */
	void resume(String url, String path, String etag) throws Exception {
		byte[] whole = CatalogueServer.mp4(CatalogueServer.mp4Seconds(path));
		File file = new File(DownloaderProvider.DOWLADER_ROOT, Crypto.md5(url) + ".mv");
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), Arrays.copyOf(whole, 5000));
		PersistedRecord record = PersistedRecord.load(file.getPath());
		record.setSource(null, etag);
		record.setPosition(5000);
		download(url);
		waitFor(() -> status(url) == 0);
		assertArrayEquals(whole, Files.readAllBytes(file.toPath()));
	}

	@Test
	public void aUrlThatIsNeitherGivesTheErrorState() throws Exception {
		download("ftp://media.example/video/x.avi");
		// An ftp URL is handled by neither downloader, so its row ends in status 3, the error
		// state.
		waitFor(() -> status("ftp://media.example/video/x.avi") == 3);
		assertTrue(VideoDownloader.create("https://media.example/video/x.mp4", DownloaderProvider.DOWLADER_ROOT + "x", null, null) instanceof HTTPDownloader);
		// an unreachable network ends a playlist in the error state once its tries run out
		PrintStream err = System.err;
		// Standard error is silenced for the retries and restored in the finally block.
		System.setErr(new PrintStream(OutputStream.nullOutputStream()));
		// Setting http.proxyPort to 1 is how the test cuts the network for this download.
		// CatalogueServer.start runs again in the finally block.
		System.setProperty("http.proxyPort", "1");
		try {
			download("http://media.example/video/unreachable.m3u8");
			waitFor(() -> status("http://media.example/video/unreachable.m3u8") == 3);
		} finally {
			System.setErr(err);
			CatalogueServer.start();
		}
	}

	@Test
	public void theDownloadsPagePausesResumesDeletesAndPlays() throws Exception {
		String done = "http://media.example/video/done.mp4";
		download(done);
		waitFor(() -> status(done) == 0);
		// With Wi-Fi off, the second download is queued but waits instead of starting.
		HomeActivityTest.setWifi(false);
		String waiting = "http://media.example/video/waiting.mp4";
		download(waiting);
		HomeActivityTest.setWifi(true);

		DownloadActivity activity = Robolectric.buildActivity(DownloadActivity.class).setup().get();
		HomeActivityTest.idle();
		final FragmentDownload page = (FragmentDownload) activity.getFragment();
		waitFor(() -> page.getCount() == 2);
		ListView list = (ListView) page.getView().findViewById(android.R.id.list);
		// The page does not fix the order of the two rows, so the waiting row is found by its URL.
		int waitingRow = page.getItem(0).url.equals(waiting) ? 0 : 1;
		// Clicking a waiting row resumes it, and Wi-Fi is now on, so it runs to status 0.
		list.performItemClick(null, waitingRow, waitingRow);
		waitFor(() -> status(waiting) == 0);

		service.toggleDownload(waiting);
		// The other row is the finished one, and clicking it plays the file instead of toggling
		// it.
		list.performItemClick(null, 1 - waitingRow, 1 - waitingRow);
		Intent play = shadowOf(activity).getNextStartedActivity();
		assertEquals(VideoActivity.class.getName(), play.getComponent().getClassName());

		final String file = data(done);
		page.getView().findViewById(R.id.titleRight).performClick();
		// Edit mode, then btn_select, marks both rows, so one delete removes both rows and the
		// finished file.
		page.getView().findViewById(R.id.btn_select).performClick();
		page.getView().findViewById(R.id.btn_delete).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		HomeActivityTest.idle();
		waitFor(() -> status(done) == -1 && status(waiting) == -1);
		assertFalse(new File(file).exists());
	}

	@Test
	public void pauseAndResumeStateChanges() throws Exception {
		String url = "http://media.example/video/video-pages-example-1001-9-multi.m3u8";
		HomeActivityTest.setWifi(false);
		download(url);
		// The status is read right after queueing, which shows that a download made without Wi-Fi
		// gets status 4 at once.
		assertEquals("waits without Wi-Fi", 4, status(url));
		service.toggleNotification();
		assertTrue("a notification shows while a download is not done", shadowOf(service).getLastForegroundNotification() != null);
		HomeActivityTest.setWifi(true);
		service.toggleDownload(url);
		waitFor(() -> status(url) == 0);
		service.toggleNotification();
		// When every download is done, the foreground notification is removed.
		assertTrue("and goes when all are", shadowOf(service).getLastForegroundNotification() == null);

		// a row left running by a stopped process is paused when the service starts again
		android.content.ContentValues running = new android.content.ContentValues();
		running.put("status", 1);
		app.getContentResolver().update(DownloaderProvider.CONTENT_URI, running, "url=?", new String[] { url });
		startService();
		// Status 1 is written straight into the provider. A new service instance then turns that
		// row into 2, the paused state named in the comment above.
		assertEquals(2, status(url));
	}

	@Test
	public void wifiLostStopsTheRunningDownloads() throws Exception {
		HomeActivityTest.setWifi(false);
		download("http://media.example/video/lost.mp4");
		assertTrue(DownloaderService.managerOf(service) != null);
		// wifi_state 3 is WifiManager's enabled state and 1 is its disabled state. idle lets the
		// receiver handle each broadcast before managerOf is checked.
		app.sendBroadcast(new Intent("android.net.wifi.WIFI_STATE_CHANGED").putExtra("wifi_state", 3));
		HomeActivityTest.idle();
		assertTrue("Wi-Fi on keeps the tasks", DownloaderService.managerOf(service) != null);
		app.sendBroadcast(new Intent("android.net.wifi.WIFI_STATE_CHANGED").putExtra("wifi_state", 1));
		HomeActivityTest.idle();
		assertTrue("Wi-Fi off stops them all", DownloaderService.managerOf(service) == null);
	}
}

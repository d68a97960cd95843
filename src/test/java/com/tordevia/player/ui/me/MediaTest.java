/*
 * Covers local media: scanning storage for videos, the folder and media pages, the play history
 * and the favourites. setUp binds a MediaScannerService instance for the scanner Intent, writes a
 * fixed tree of files under external storage, and points explorer_root_folder at that storage.
 * Robolectric only records startService calls, so runScans passes each recorded start to the
 * scanner itself. scan wraps this in a scanDirectories request and waits for its callback. History
 * and favourite rows are written straight through DbHelper before their pages load them.
 */
package com.tordevia.player.ui.me;

import static com.tordevia.player.ui.CatalogueTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.j256.ormlite.dao.Dao;
import com.tordevia.core.db.DbHelper;
import com.tordevia.core.preference.PreferenceUtils;
import com.tordevia.player.R;
import com.tordevia.player.db.ProviderDao;
import com.tordevia.player.db.SQLiteHelperOrm;
import com.tordevia.player.po.POFavorite;
import com.tordevia.player.po.POMedia;
import com.tordevia.player.po.POPlayerHistory;
import com.tordevia.player.ui.HomeActivity;
import com.tordevia.player.ui.HomeActivityTest;
import com.tordevia.player.ui.detail.DetailActiviy;
import com.tordevia.player.ui.find.VideoWebActivity;
import com.tordevia.player.ui.player.VideoActivity;
import com.tordevia.player.vitamio.MediaScannerService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import io.vov.vitamio.MediaScannerConnection;
import server.CatalogueServer;

@RunWith(RobolectricTestRunner.class)
public class MediaTest {

	Application app;
	MediaScannerService scanner;
	File movies;

	@After
	public void settle() throws Exception {
		HomeActivityTest.settle();
	}

	@Before
	public void setUp() throws Exception {
		CatalogueServer.start();
		HomeActivityTest.outsideChinaDefaults();
		app = RuntimeEnvironment.getApplication();
		// the system's part: it runs the scanner service that the app binds and starts
		scanner = Robolectric.setupService(MediaScannerService.class);
		// Binding is matched on the scanner action plus the app's package, so that exact Intent
		// must be used when binding.
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
				new Intent(MediaScannerConnection.ACTION_MEDIA_SCANNER).setPackage(app.getPackageName()),
				new ComponentName(app, MediaScannerService.class), scanner.onBind(null));
		movies = new File(Environment.getExternalStorageDirectory(), "Movies");
		// a.mp4 is a 90 second video, while notes.txt, the file in the dot folder and the sizes of
		// the others test what the scanner counts. The folder test expects Movies to hold 2 videos
		// and e1.avi to form a folder named Show.
		file("Movies/a.mp4", CatalogueServer.mp4(90));
		file("Movies/b.mkv", new byte[100]);
		file("Movies/notes.txt", new byte[10]);
		file("Movies/.hidden/c.mp4", new byte[10]);
		file("Series/Show/e1.avi", new byte[300]);
		PreferenceUtils.put("explorer_root_folder", Environment.getExternalStorageDirectory().getPath());
	}

	static File file(String name, byte[] data) throws Exception {
		File file = new File(Environment.getExternalStorageDirectory(), name);
		file.getParentFile().mkdirs();
		// Files.write replaces any earlier content, so calling this again on a name overwrites the
		// file.
		Files.write(file.toPath(), data);
		return file;
	}

	/** Runs the scans the app asked the scanner service for, as the system would. */
	void runScans() throws Exception {
		Intent started;
		// The loop drains every recorded start, including starts queued while earlier ones run,
		// and stops at null.
		while ((started = shadowOf(app).getNextStartedService()) != null) {
			scanner.onStartCommand(started, 0, 1);
		}
		HomeActivityTest.idle();
	}

	void scan() throws Exception {
		// A one-element array lets the callback lambda set a flag that the test then reads.
		final boolean[] done = { false };
		MediaScannerConnection.scanDirectories(app, new String[] { Environment.getExternalStorageDirectory().getPath() },
				(path, uri) -> done[0] = true);
		// idle lets the connection bind and ask for its scan before runScans looks for recorded
		// starts.
		HomeActivityTest.idle();
		runScans();
		waitFor(() -> done[0]);
	}

	static HomeActivity home() {
		// Wi-Fi is set off before the home screen starts.
		HomeActivityTest.setWifi(false);
		return HomeActivityTest.start();
	}

	@Test
	public void theFolderPageScansAndListsTheFoldersWithTheirCounts() throws Exception {
		HomeActivity home = home();
		final FragmentMediaFolder folders = (FragmentMediaFolder) HomeActivityTest.page(home);
		folders.getView().findViewById(R.id.titleRight).performClick();
		// The refresh button is animated while the scan runs. Its animation going back to null is
		// how the test knows the scan ended.
		assertNotNull("the button spins", folders.getView().findViewById(R.id.titleRight).getAnimation());
		HomeActivityTest.idle();
		runScans();
		waitFor(() -> folders.getView().findViewById(R.id.titleRight).getAnimation() == null);
		waitFor(() -> folders.getCount() == 3);
		// The download folder is always listed first, then the scanned folders.
		assertEquals(home.getString(R.string.player_media_download_folder), folders.getItem(0)._directory_name);
		assertEquals("Movies", folders.getItem(1)._directory_name);
		assertEquals("only the videos", 2, folders.getItem(1).count);
		assertEquals("Show", folders.getItem(2)._directory_name);

		((ListView) folders.getView().findViewById(android.R.id.list)).performItemClick(null, 1, 1);
		Intent media = shadowOf(home).getNextStartedActivity();
		assertEquals(MediaActivity.class.getName(), media.getComponent().getClassName());
		assertEquals(movies.getPath(), media.getStringExtra("_directory"));
	}

	@Test
	public void aSecondScanAddsNoDuplicatesAndDropsDeletedFiles() throws Exception {
		scan();
		scan();
		// Two scans of the same files still give 2 rows for Movies, so rescanning adds nothing.
		assertEquals(2, ProviderDao.queryMedias(movies.getPath()).size());
		new File(movies, "b.mkv").delete();
		scan();
		List<POMedia> left = ProviderDao.queryMedias(movies.getPath());
		assertEquals(1, left.size());
		assertEquals("a", left.get(0).title);
		// The title drops the extension, and the duration is in milliseconds: 90 seconds becomes
		// 90000.
		assertEquals(90000, left.get(0).duration);
	}

	@Test
	public void aFoldersVideosShowTheirProgressPlayAndDelete() throws Exception {
		scan();
		// The path plus ".last" stores the watched fraction. 0.5 of a 90 second file gives the
		// "00:45 / 01:30" shown below.
		PreferenceUtils.put(new File(movies, "a.mp4").getPath() + ".last", 0.5f);
		Intent intent = new Intent(app, MediaActivity.class).putExtra("_directory", movies.getPath())
				.putExtra("_directory_name", "Movies");
		MediaActivity activity = Robolectric.buildActivity(MediaActivity.class, intent).setup().get();
		final FragmentMedia media = (FragmentMedia) activity.getFragment();
		waitFor(() -> media.getCount() == 2);
		ListView list = (ListView) media.getView().findViewById(android.R.id.list);
		View row = media.getView(0, null, list);
		assertEquals("a", ((TextView) row.findViewById(R.id.title)).getText().toString());
		assertEquals("00:45 / 01:30", ((TextView) row.findViewById(R.id.duration)).getText().toString());

		list.performItemClick(null, 0, 0);
		Intent play = shadowOf(activity).getNextStartedActivity();
		assertEquals(VideoActivity.class.getName(), play.getComponent().getClassName());

		media.getView().findViewById(R.id.titleRight).performClick();
		// Edit mode is on, so this click selects b.mkv instead of playing it.
		list.performItemClick(null, 1, 1);
		media.getView().findViewById(R.id.button_delete).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		HomeActivityTest.idle();
		waitFor(() -> media.getCount() == 1);
		assertFalse(new File(movies, "b.mkv").exists());
	}

	static POPlayerHistory history(String title, String url, int movieId, String ext1, long time) {
		POPlayerHistory h = new POPlayerHistory();
		h.title = title;
		h.url = url;
		h.movieId = movieId;
		h.ext1 = ext1;
		h.updatetime = time;
		// Each entry is 60 seconds long and watched to 0.5, which shows as "Watched to 00:30".
		h.duration = 60000;
		h.position = 0.5f;
		new DbHelper<POPlayerHistory>().create(h);
		return h;
	}

	@Test
	public void historyOldestFirstReplaysEachKindAndDeletes() throws Exception {
		PreferenceUtils.put("setting_player_default", true);
		history("Local clip", new File(movies, "a.mp4").getPath(), 0, "", 1000);
		// The update times 1000, 3000 and 2000 sort oldest first into Local clip, Site page,
		// Palace Stories, which is why row 2 is Palace Stories and row 1 is the site page.
		history("Palace Stories", "http://video-pages.example/letv/1026/2.html", 1026, "", 3000);
		history("Site page", "http://v.youku.com/v_show/id_XNjA1.html", 0, "youku", 2000);
		HomeActivity home = home();
		HomeActivityTest.open(home, R.id.menu_history);
		final FragmentHistory page = (FragmentHistory) HomeActivityTest.page(home);
		waitFor(() -> page.getCount() == 3);
		assertEquals("Local clip", page.getItem(0).title);
		assertEquals("Palace Stories", page.getItem(2).title);
		ListView list = (ListView) page.getView().findViewById(android.R.id.list);
		assertEquals("Watched to 00:30", ((TextView) page.getView(0, null, list).findViewById(R.id.time)).getText().toString());

		list.performItemClick(null, 0, 0);
		assertEquals(new File(movies, "a.mp4").getPath(), shadowOf(home).getNextStartedActivity().getStringExtra("origUrl"));
		list.performItemClick(null, 2, 2);
		// A catalogue entry's player starts after an asynchronous step, so the test peeks until
		// the Intent appears and then reads movieId.
		waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
		assertEquals(1026, shadowOf(home).getNextStartedActivity().getIntExtra("movieId", 0));
		list.performItemClick(null, 1, 1);
		waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
		assertEquals("youku", shadowOf(home).getNextStartedActivity().getStringExtra("pageFrom"));

		page.getView().findViewById(R.id.title_right).performClick();
		list.performItemClick(null, 0, 0);
		page.getView().findViewById(R.id.delete_button).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		HomeActivityTest.idle();
		waitFor(() -> page.getCount() == 2);
		// Only the selected row 0 is removed, and the database keeps the other 2.
		assertEquals(2, new DbHelper<POPlayerHistory>().queryForAllOrderby(POPlayerHistory.class, "updatetime").size());
	}

	static void favorite(int movieId, String title, String url) {
		POFavorite f = new POFavorite();
		f.movieId = movieId;
		f.title = title;
		f.thumb_tips = url;
		f.updatetime = System.currentTimeMillis();
		new DbHelper<POFavorite>().create(f);
	}

	@Test
	public void favouritesSplitIntoEntriesAndWebPagesAndDelete() throws Exception {
		// An entry keeps its movieId with an empty URL, while a web page has movieId 0 with its
		// URL in thumb_tips. The two tabs below split rows by this.
		favorite(1026, "Palace Stories", "");
		favorite(0, "A web page", "http://v.youku.com/v_show/id_XNjA1.html");
		// the detail page's favourites and the pages' own helper read one database
		Dao<POFavorite, Integer> dao = new SQLiteHelperOrm().getDao(POFavorite.class);
		assertEquals(2, dao.countOf());

		HomeActivity home = home();
		HomeActivityTest.open(home, R.id.menu_favorites);
		Fragment tabs = HomeActivityTest.page(home);
		final FragmentFavorite entries = (FragmentFavorite) tabs.getChildFragmentManager().getFragments().get(0);
		waitFor(() -> entries.getCount() == 1);
		assertEquals(1026, entries.getItem(0).movieId);
		ListView list = (ListView) entries.getView().findViewById(android.R.id.list);
		list.performItemClick(null, 0, 0);
		Intent detail = shadowOf(home).getNextStartedActivity();
		assertEquals(DetailActiviy.class.getName(), detail.getComponent().getClassName());

		((ViewPager) tabs.getView().findViewById(R.id.viewpager)).setCurrentItem(1);
		HomeActivityTest.idle();
		FragmentFavoritePage pages = null;
		for (Fragment f : tabs.getChildFragmentManager().getFragments()) {
			if (f instanceof FragmentFavoritePage) {
				pages = (FragmentFavoritePage) f;
			}
		}
		final FragmentFavoritePage web = pages;
		waitFor(() -> web.getCount() == 1);
		((ListView) web.getView().findViewById(android.R.id.list)).performItemClick(null, 0, 0);
		Intent page = shadowOf(home).getNextStartedActivity();
		assertEquals(VideoWebActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("http://v.youku.com/v_show/id_XNjA1.html", page.getStringExtra("url"));

		// edit mode of the shown tab, select and delete
		tabs.getView().findViewById(R.id.action_search).performClick();
		((ListView) web.getView().findViewById(android.R.id.list)).performItemClick(null, 0, 0);
		web.getView().findViewById(R.id.button_delete).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		HomeActivityTest.idle();
		waitFor(() -> web.getCount() == 0);
		assertEquals(1, dao.countOf());
		// Only the web page row, with movieId 0, is gone, and the entry remains as the one row
		// that countOf found.
		assertNull(new DbHelper<POFavorite>().query(POFavorite.class, "movieId", 0));
	}
}

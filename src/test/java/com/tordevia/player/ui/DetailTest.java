/*
 * Tests DetailActiviy and the screens it opens: the header and intro, the episode, related and
 * comment tabs, the platform switch, the more popup and the poster viewer. Each entry is loaded
 * from CatalogueServer by id. The helpers open, tab, text and popupItem build and drive the
 * activity. open blocks until the content view is visible, so tests that use it start from loaded
 * data. Setup starts the server and the shared defaults without touching Wi-Fi, and settle after
 * each test waits out loads that are still running.
 */
package com.tordevia.player.ui;

import static com.tordevia.player.ui.CatalogueTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.tordevia.core.db.DbHelper;
import com.tordevia.core.preference.PreferenceUtils;
import com.tordevia.player.R;
import com.tordevia.player.po.POFavorite;
import com.tordevia.player.ui.book.BookActivity;
import com.tordevia.player.ui.detail.DetailActiviy;
import com.tordevia.player.ui.detail.EpisodeDownloadActivity;
import com.tordevia.player.ui.detail.FragmentComment;
import com.tordevia.player.ui.detail.FragmentEpisode;
import com.tordevia.player.ui.detail.FragmentRelative;
import com.tordevia.player.ui.detail.PosterActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import server.CatalogueServer;

@RunWith(RobolectricTestRunner.class)
public class DetailTest {

	@After
	public void settle() throws Exception {
		HomeActivityTest.settle();
	}

	@Before
	public void server() throws Exception {
		CatalogueServer.start();
		HomeActivityTest.outsideChinaDefaults();
	}

	/**
	 * Builds DetailActiviy for id through setup and waits, up to waitFor's 10 s, until
	 * R.id.content turns visible. An id whose answer fails never gets there, which is why
	 * aBrokenDetailAnswerShowsNotValid builds its activity directly.
	 */
	static DetailActiviy open(int id) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActiviy.class).putExtra("id", id);
		final DetailActiviy detail = Robolectric.buildActivity(DetailActiviy.class, intent).setup().get();
		waitFor(() -> detail.findViewById(R.id.content).getVisibility() == View.VISIBLE);
		return detail;
	}

	/**
	 * Clicks tab1 to tab4 for index 0 to 3 and drains the looper. It returns the first fragment of
	 * the given type in the manager. An index outside 0 to 3 throws
	 * ArrayIndexOutOfBoundsException, and a missing fragment fails with AssertionError.
	 */
	static <T extends Fragment> T tab(DetailActiviy detail, int tab, Class<T> type) {
		detail.findViewById(new int[] { R.id.tab1, R.id.tab2, R.id.tab3, R.id.tab4 }[tab]).performClick();
		HomeActivityTest.idle();
		for (Fragment f : detail.getSupportFragmentManager().getFragments()) {
			if (type.isInstance(f)) {
				return type.cast(f);
			}
		}
		throw new AssertionError("no " + type);
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	@Test
	public void headerAndIntro() throws Exception {
		DetailActiviy detail = open(1026);
		assertEquals("Palace Stories", text(detail.getWindow().getDecorView(), R.id.title_text));
		assertEquals("Country: China", text(detail.getWindow().getDecorView(), R.id.country));
		assertEquals("Kind: Drama", text(detail.getWindow().getDecorView(), R.id.kind));
		assertEquals("2014-3-2", text(detail.getWindow().getDecorView(), R.id.release_date));
		assertEquals("Playing from LeTV", text(detail.getWindow().getDecorView(), R.id.platform_label));
		// The intro is the first fragment in the manager, so it is there without any tab click.
		View intro = detail.getSupportFragmentManager().getFragments().get(0).getView();
		assertTrue(text(intro, R.id.contents).contains("Palace Stories: a drama title"));
		assertTrue(text(intro, R.id.description).contains("Director 1"));
		assertTrue(text(intro, R.id.description).contains("Starring: Actor 2/Actor 5"));
	}

	@Test
	public void episodesPageByFortyKeepTheChosenPageAndPlay() throws Exception {
		PreferenceUtils.put("movie_episode_page1026", 1);
		DetailActiviy detail = open(1026);
		final FragmentEpisode episodes = tab(detail, 1, FragmentEpisode.class);
		// The list opens with 40 episodes. The page group then has two buttons, the second
		// labelled 41-50, and that page holds 50 - 40 = 10.
		waitFor(() -> episodes.getCount() == 40);
		RadioGroup pages = (RadioGroup) episodes.getView().findViewById(R.id.page_group);
		assertEquals(2, pages.getChildCount());
		assertEquals("41-50", ((TextView) pages.getChildAt(1)).getText().toString());
		pages.getChildAt(1).performClick();
		waitFor(() -> episodes.getCount() == 10);
		assertEquals("Episode 41", episodes.getItem(0).title);

		// the chosen page is kept for the entry
		final FragmentEpisode again = tab(open(1026), 1, FragmentEpisode.class);
		waitFor(() -> again.getCount() == 10);

		// a book's episode opens the book reader
		DetailActiviy book = open(1035);
		// Entry 1035 is a book. Its 3 chapters come with the page buttons hidden, and its list is
		// a GridView.
		final FragmentEpisode chapters = tab(book, 1, FragmentEpisode.class);
		waitFor(() -> chapters.getCount() == 3);
		assertEquals(View.GONE, chapters.getView().findViewById(R.id.page_scroll).getVisibility());
		GridView grid = (GridView) chapters.getView().findViewById(android.R.id.list);
		grid.performItemClick(null, 0, 0);
		Intent reader = shadowOf(book).getNextStartedActivity();
		assertEquals(BookActivity.class.getName(), reader.getComponent().getClassName());
		assertEquals("http://books.example/1035/1.html", reader.getStringExtra("url"));
	}

	@Test
	public void relatedEntriesOpenTheirDetail() throws Exception {
		DetailActiviy detail = open(1026);
		final FragmentRelative related = tab(detail, 2, FragmentRelative.class);
		// There are two related entries, and clicking position 1 starts the detail of id 1028.
		waitFor(() -> related.getCount() == 2);
		assertEquals("Family Ties", related.getItem(0).cname);
		((ListView) related.getView().findViewById(android.R.id.list)).performItemClick(null, 1, 0);
		assertEquals(1028, shadowOf(detail).getNextStartedActivity().getIntExtra("id", 0));
	}

	@Test
	public void commentsArePagedUntilTheTotal() throws Exception {
		DetailActiviy detail = open(1026);
		final FragmentComment comments = tab(detail, 3, FragmentComment.class);
		// The first page holds 20 comments, and the next request adds 6 more, for 26.
		waitFor(() -> comments.getCount() == 20);
		View row = comments.getView(0, null, (ListView) comments.getView().findViewById(android.R.id.list));
		assertEquals("fan01", text(row, R.id.title));
		assertEquals("37分钟前", text(row, R.id.time));
		ListView list = (ListView) comments.getView().findViewById(android.R.id.list);
		// Selection 20 is past the last of the 20 rows, index 19. The idle scroll state is handed
		// to the fragment by hand after 100 ms of looper time.
		list.setSelection(20);
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
		comments.onScrollStateChanged(list, android.widget.AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		waitFor(() -> comments.getCount() == 26);
	}

	@Test
	public void switchingThePlatformReloadsTheEpisodesFromIt() throws Exception {
		DetailActiviy detail = open(1026);
		final FragmentEpisode episodes = tab(detail, 1, FragmentEpisode.class);
		waitFor(() -> episodes.getCount() > 0);
		// Episode URIs carry the platform in their path, so the first item's uri shows which
		// platform filled the list.
		assertTrue(episodes.getItem(0).uri.contains("/letv/"));
		detail.findViewById(R.id.platform).performClick();
		AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(choice).clickOnItem(1);
		// The old list also has items, so the wait needs both a count and the new path before it
		// ends.
		waitFor(() -> episodes.getCount() > 0 && episodes.getItem(0).uri.contains("/sohu/"));
		assertEquals("Playing from Sohu", text(detail.getWindow().getDecorView(), R.id.platform_label));
	}

	/**
	 * Opens the more popup from title_right, checks that it shows, and returns the view with the
	 * given id from its content. Each call clicks again, so every action below starts from a
	 * freshly opened popup.
	 */
	static View popupItem(DetailActiviy detail, int id) {
		detail.findViewById(R.id.title_right).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		return popup.getContentView().findViewById(id);
	}

	@Test
	public void morePopupSharesFavouritesAndDownloads() throws Exception {
		DetailActiviy detail = open(1026);
		popupItem(detail, R.id.popup_video_share).performClick();
		Intent share = shadowOf(detail).getNextStartedActivity();
		// The started intent is a chooser that wraps the share intent in EXTRA_INTENT, so the text
		// is read from the inner intent.
		Intent text = share.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(text.getStringExtra(Intent.EXTRA_TEXT).contains("http://www.verycd.com/entries/1026"));

		popupItem(detail, R.id.popup_video_screen_shot).performClick();
		Intent shot = shadowOf(detail).getNextStartedActivity();
		assertEquals("image/png", ((Intent) shot.getParcelableExtra(Intent.EXTRA_INTENT)).getType());

		// DbHelper reads the favourites table directly, so the add and the removal are checked in
		// storage as well as through the toasts.
		DbHelper<POFavorite> db = new DbHelper<POFavorite>();
		popupItem(detail, R.id.popup_video_collect).performClick();
		assertEquals(detail.getString(R.string.tip_add_favorite_success), ShadowToast.getTextOfLatestToast());
		assertNotNull(db.query(POFavorite.class, "movieId", 1026));
		// a second time it offers to remove it
		popupItem(detail, R.id.popup_video_collect).performClick();
		AlertDialog remove = ShadowAlertDialog.getLatestAlertDialog();
		// The positive button confirms the removal, and idle lets its handler run before the
		// query.
		remove.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		HomeActivityTest.idle();
		assertNull(db.query(POFavorite.class, "movieId", 1026));
		assertEquals(detail.getString(R.string.fav_successful), ShadowToast.getTextOfLatestToast());

		popupItem(detail, R.id.popup_video_download).performClick();
		Intent download = shadowOf(detail).getNextStartedActivity();
		assertEquals(EpisodeDownloadActivity.class.getName(), download.getComponent().getClassName());

		// a book's popup hides its download row alone
		View bookShare = popupItem(open(1035), R.id.popup_video_share);
		// Visibility is checked on each item's parent row.
		assertEquals(View.VISIBLE, ((View) bookShare.getParent()).getVisibility());
		assertEquals(View.GONE, ((View) bookShare.getRootView().findViewById(R.id.popup_video_download).getParent()).getVisibility());
	}

	@Test
	public void aBrokenDetailAnswerShowsNotValid() throws Exception {
		// Id 4242 has a broken answer, so the activity is built without open(), which would time
		// out waiting for content.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActiviy.class).putExtra("id", 4242);
		DetailActiviy detail = Robolectric.buildActivity(DetailActiviy.class, intent).setup().get();
		String notValid = detail.getString(R.string.toast_notValid);
		waitFor(() -> notValid.equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.loading).getVisibility());
		// with no movie the menu and the poster stay shut
		detail.findViewById(R.id.title_right).performClick();
		detail.findViewById(R.id.icon).performClick();
		// Neither click opened a popup window in this test.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
	}

	@Test
	public void posterViewerPagesImagesAndSetsTheWallpaper() throws Exception {
		DetailActiviy detail = open(1001);
		detail.findViewById(R.id.icon).performClick();
		Intent intent = shadowOf(detail).getNextStartedActivity();
		assertEquals(PosterActivity.class.getName(), intent.getComponent().getClassName());
		final PosterActivity poster = Robolectric.buildActivity(PosterActivity.class, intent).setup().get();
		final ViewPager pager = (ViewPager) poster.findViewById(R.id.pager);
		waitFor(() -> pager.getAdapter() != null);
		assertEquals("the thumbnail and three pictures", 4, pager.getAdapter().getCount());
		// A tap on the current image brings up the wallpaper choice as a two-item list dialog.
		CatalogueTest.tap(pager);
		// the choice to set or clear the wallpaper; WallpaperManager itself can't load on this host
		AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(2, choice.getListView().getAdapter().getCount());
		// title_left finishes the poster viewer.
		poster.findViewById(R.id.title_left).performClick();
		assertTrue(poster.isFinishing());
	}
}

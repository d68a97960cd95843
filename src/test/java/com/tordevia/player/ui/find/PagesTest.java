/*
 * Drives the discovery, live TV, book reader, web page and site parsing screens under Robolectric
 * and checks what each one lists and which activity its clicks start. setUp starts CatalogueServer
 * and calls HomeActivityTest.outsideChinaDefaults before each test, and settle runs
 * HomeActivityTest.settle after it. Screens are reached either through HomeActivity's menu with
 * HomeActivityTest.open and page, or built straight from an Intent with Robolectric.buildActivity.
 * Loads finish asynchronously, so results are polled with waitFor from CatalogueTest instead of
 * being read right after setup.
 */
package com.tordevia.player.ui.find;

import static com.tordevia.player.ui.CatalogueTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tordevia.core.db.DbHelper;
import com.tordevia.player.R;
import com.tordevia.player.parse.ParseScript;
import com.tordevia.player.parse.ParseVideo;
import com.tordevia.player.parse.ParseYouku;
import com.tordevia.player.po.POFavorite;
import com.tordevia.player.po.POMovie;
import com.tordevia.player.ui.HomeActivity;
import com.tordevia.player.ui.HomeActivityTest;
import com.tordevia.player.ui.base.WebActivity;
import com.tordevia.player.ui.book.BookActivity;
import com.tordevia.player.ui.book.BookWebActivity;
import com.tordevia.player.ui.book.FragmentBook;
import com.tordevia.player.ui.find.top.DoubanTop250Activity;
import com.tordevia.player.ui.find.top.FragmentDoubanTop250;
import com.tordevia.player.ui.live.FragmentLive;
import com.tordevia.player.ui.other.SearchActivity;
import com.tordevia.player.ui.player.VideoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import server.CatalogueServer;

@RunWith(RobolectricTestRunner.class)
public class PagesTest {

	/**
	 * Set in setUp and used as the context for the Intents that the tests build by hand.
	 */
	Application app;

	@After
	public void settle() throws Exception {
		// Shared cleanup from HomeActivityTest runs after every test, so state left by one test
		// does not reach the next.
		HomeActivityTest.settle();
	}

	@Before
	public void setUp() throws Exception {
		// The server is started before anything is built, because the chapters, lists and pages
		// asserted below are the ones it serves.
		CatalogueServer.start();
		HomeActivityTest.outsideChinaDefaults();
		app = RuntimeEnvironment.getApplication();
	}

	/**
	 * Finds the page's ListView by the platform id android.R.id.list. It returns null when the
	 * page has no such view, and the cast fails if that id belongs to another kind of view.
	 */
	static ListView list(View page) {
		return (ListView) page.findViewById(android.R.id.list);
	}

	@Test
	public void liveChannelsPlayTheirPlaylists() throws Exception {
		HomeActivity home = HomeActivityTest.start();
		HomeActivityTest.open(home, R.id.menu_nm);
		FragmentLive live = (FragmentLive) HomeActivityTest.page(home);
		final ViewPager pager = (ViewPager) live.getView().findViewById(R.id.viewpager);
		// The pager adds its pages after the channel data arrives, so the first page can only be
		// read once a child exists.
		waitFor(() -> pager.getChildCount() > 0);
		ListView tv = list(pager.getChildAt(0));
		assertEquals(10, tv.getAdapter().getCount());
		// getView renders row 2 straight from the adapter, which checks the bound title without
		// scrolling the list.
		assertEquals("CCTV 1", ((TextView) tv.getAdapter().getView(2, null, tv).findViewById(R.id.title)).getText().toString());
		tv.performItemClick(null, 2, 2);
		// getNextStartedActivity removes the Intent from the shadow's queue, so the next call in
		// this test sees the search screen's Intent instead.
		Intent play = shadowOf(home).getNextStartedActivity();
		assertEquals(VideoActivity.class.getName(), play.getComponent().getClassName());
		assertTrue(play.getDataString().contains("stream_id=cctv1"));
		assertEquals("CCTV 1", play.getStringExtra("displayName"));

		live.getView().findViewById(R.id.second_radio).performClick();
		// idle runs the tasks posted by the radio click, and only after that can the second page
		// be awaited.
		HomeActivityTest.idle();
		waitFor(() -> pager.getChildCount() > 1);
		assertEquals(4, list(pager.getChildAt(1)).getAdapter().getCount());
		live.getView().findViewById(R.id.action_search).performClick();
		assertEquals(SearchActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * Builds a BookActivity with the name and url extras and runs it through setup, which takes it
	 * to the resumed state before the test looks at it.
	 */
	static BookActivity book(String url) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookActivity.class).putExtra("name", "Book")
				.putExtra("url", url);
		return Robolectric.buildActivity(BookActivity.class, intent).setup().get();
	}

	@Test
	public void theBookReaderShowsBothPageShapesAndFailsOnAMissingChapter() throws Exception {
		final BookActivity seventeen = book("http://books.example/1035/1.html");
		final WebView web = (WebView) seventeen.findViewById(R.id.webview);
		// The chapter goes into the WebView as data with a base URL, not as a loaded URL, so the
		// test waits on getLastLoadDataWithBaseURL.
		waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
		String text = shadowOf(web).getLastLoadDataWithBaseURL().data;
		assertTrue(text.contains("Chapter text of /chapter/1035/1.html"));
		// The reader adds a CSS rule to the chapter. For book 1035 it hides #recommendBar, and for
		// book 1036 below it hides .watermark, which shows that each page shape gets its own rule.
		assertTrue(text.contains("#recommendBar {display:none;}"));

		final BookActivity zongheng = book("http://books.example/1036/2.html");
		final WebView web2 = (WebView) zongheng.findViewById(R.id.webview);
		waitFor(() -> shadowOf(web2).getLastLoadDataWithBaseURL() != null);
		assertTrue(shadowOf(web2).getLastLoadDataWithBaseURL().data.contains(".watermark {display:none;}"));

		final BookActivity missing = book("http://books.example/1035/9.html");
		// Chapter 9 has no page, so the reader finishes itself and shows the
		// maybe_know_load_failed toast. The test waits for isFinishing because this happens after
		// the failed load.
		waitFor(missing::isFinishing);
		assertEquals(missing.getString(R.string.maybe_know_load_failed), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void discoverListsTheSitesAndTheTopList() throws Exception {
		HomeActivity home = HomeActivityTest.start();
		HomeActivityTest.open(home, R.id.menu_find);
		View page = HomeActivityTest.page(home).getView();
		ListView sites = list(page);
		assertEquals(7, sites.getAdapter().getCount());
		// Once the list is filled, the loading view must be GONE and not merely invisible.
		assertEquals(View.GONE, page.findViewById(R.id.loading).getVisibility());
		sites.performItemClick(null, 0, 0);
		Intent web = shadowOf(home).getNextStartedActivity();
		assertEquals(VideoWebActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("http://v.youku.com/", web.getStringExtra("url"));
		// Row 6 is the last of the 7 rows and opens the top list screen instead of a web page.
		sites.performItemClick(null, 6, 6);
		assertEquals(DoubanTop250Activity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		page.findViewById(R.id.titleLeft).performClick();
		assertTrue(home.getSlidingMenu().isMenuShowing());
	}

	@Test
	public void aSitePagePlaysItsVideoLinksAndIsKeptAmongTheFavourites() throws Exception {
		// This preference is set before the activity is built, so the screen sees it when it
		// starts.
		com.tordevia.core.preference.PreferenceUtils.put("setting_player_default", true);
		Intent intent = new Intent(app, VideoWebActivity.class).putExtra("name", "Youku").putExtra("url", "http://v.youku.com/")
				.putExtra("parse", true);
		VideoWebActivity activity = Robolectric.buildActivity(VideoWebActivity.class, intent).setup().get();
		VideoWebActivity.FragmentVideoWeb web = (VideoWebActivity.FragmentVideoWeb) activity.getFragment();
		WebView view = (WebView) web.getView().findViewById(R.id.webview);
		assertEquals("http://v.youku.com/", shadowOf(view).getLastLoadedUrl());
		// Calling shouldOverrideUrlLoading directly stands in for tapping a video link. The player
		// is started later, so peekNextStartedActivity waits without removing the Intent, and
		// getNextStartedActivity then reads it.
		shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "http://v.youku.com/v_show/id_XNjA1.html");
		waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		assertEquals("youku", shadowOf(activity).getNextStartedActivity().getStringExtra("pageFrom"));

		DbHelper<POFavorite> db = new DbHelper<POFavorite>();
		// The first titleRight click stores the page as a favourite. It is keyed by thumb_tips,
		// which holds the page URL, and it has movieId 0 because it is a web page and not a
		// catalogue entry.
		web.getView().findViewById(R.id.titleRight).performClick();
		POFavorite kept = db.query(POFavorite.class, "thumb_tips", "http://v.youku.com/");
		assertEquals(0, kept.movieId);
		// A second click asks for confirmation. The positive button removes the row, and idle lets
		// that removal run before the query expects null.
		web.getView().findViewById(R.id.titleRight).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		HomeActivityTest.idle();
		assertNull(db.query(POFavorite.class, "thumb_tips", "http://v.youku.com/"));
	}

	@Test
	public void doubanTopListsItsRowsAndSearchesATitle() throws Exception {
		DoubanTop250Activity activity = Robolectric.buildActivity(DoubanTop250Activity.class).setup().get();
		final FragmentDoubanTop250 top = (FragmentDoubanTop250) activity.getFragment();
		// The 25 rows arrive asynchronously, and the fragment acts as its own adapter, so its
		// count is polled.
		waitFor(() -> top.getCount() == 25);
		ListView list = list(top.getView());
		// A row title is the rank, then "、", then the title and its original title joined by " /
		// ".
		assertEquals("1、The Long Night / The Long Night (original)",
				((TextView) top.getView(0, null, list).findViewById(R.id.title)).getText().toString());

		list.performItemClick(null, 1, 1);
		Intent search = shadowOf(activity).getNextStartedActivity();
		// The search Intent carries a bare title as its query extra, with no rank prefix and no
		// slash part.
		assertEquals("The Long Night", search.getStringExtra("query"));
		top.getView().findViewById(R.id.titleLeft).performClick();
		// titleLeft finishes the activity, so isFinishing is true right after the click.
		assertTrue(activity.isFinishing());
	}

	@Test
	public void webPageScreensStartedByTheirIntents() throws Exception {
		Intent intent = new Intent(app, WebActivity.class).putExtra("name", "Help").putExtra("url", "http://v.youku.com/")
				.putExtra("allowBack", true);
		WebActivity webActivity = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
		assertEquals("Help", ((TextView) webActivity.findViewById(R.id.title_text)).getText().toString());
		WebView view = (WebView) webActivity.findViewById(R.id.webview);
		shadowOf(view).pushEntryToHistory("http://v.youku.com/a.html");
		// Both calls are needed: the shadow only reports that it can go back once history is
		// pushed and setCanGoBack is set.
		shadowOf(view).setCanGoBack(true);
		webActivity.onKeyDown(android.view.KeyEvent.KEYCODE_BACK,
				new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
		// With history present, the back key goes back in the WebView, counted here as one goBack
		// call, and does not close the screen.
		assertEquals(1, shadowOf(view).getGoBackInvocations());
		// a link followed: the share text quotes the page shown
		shadowOf(view).getWebViewClient().onPageFinished(view, "http://v.youku.com/b.html");
		webActivity.findViewById(R.id.title_right).performClick();
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.menu_share).performClick();
		// The share action starts a chooser, and the real share Intent sits inside it as its
		// EXTRA_INTENT.
		Intent shared = shadowOf(webActivity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).contains("http://v.youku.com/b.html"));

		Intent book = new Intent(app, BookWebActivity.class).putExtra("name", "Chapter").putExtra("url", "http://www.17k.com/chapter/1035/1.html");
		BookWebActivity bookWeb = Robolectric.buildActivity(BookWebActivity.class, book).setup().get();
		View pane = bookWeb.getFragment().getView();
		assertEquals("Chapter", ((TextView) pane.findViewById(R.id.titleText)).getText().toString());
		pane.findViewById(R.id.titleRight).performClick();
		PopupWindow share = shadowOf(app).getLatestPopupWindow();
		share.getContentView().findViewById(R.id.btn_wechat).performClick();
		Intent text = shadowOf(bookWeb).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(text.getStringExtra(Intent.EXTRA_TEXT).contains("http://www.17k.com/chapter/1035/1.html"));

		HomeActivity home = HomeActivityTest.start();
		home.getSupportFragmentManager().beginTransaction().replace(R.id.realContent, new FragmentBook(), "fragment").commit();
		// executePendingTransactions applies the replace at once, so the book page's view exists
		// when it is read on the next line.
		home.getSupportFragmentManager().executePendingTransactions();
		View books = HomeActivityTest.page(home).getView();
		assertEquals(home.getString(R.string.category_meg), ((TextView) books.findViewById(R.id.titleText)).getText().toString());
		books.findViewById(R.id.titleRight).performClick();
		assertEquals(SearchActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void theSiteSearchAndTheScriptParserAskTheirPages() throws Exception {
		// The site search is called directly with the query "palace" and page 1, and the test
		// expects exactly one result.
		List<POMovie> found = ParseYouku.searchVideo("palace", 1, false, "");
		assertEquals(1, found.size());
		assertEquals("Palace Stories", found.get(0).cname);

		ParseVideo video = new ParseScript().parseVideoSite("http://v.youku.com/v_show/id_XNjA1.html");
		assertNotNull(video);
		// The video URI returned for the page ends in an m3u8 name built from the page URL with
		// its punctuation turned into hyphens.
		assertTrue(video.videoUri.endsWith("v-youku-com-v-show-id-XNjA1-html.m3u8"));
		// A page on a site the script does not handle gives null and not an empty result.
		assertNull(new ParseScript().parseVideoSite("http://www.tudou.com/a.html"));
	}
}

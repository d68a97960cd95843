/*
 * Exercises the catalogue screens under Robolectric against CatalogueServer: the home carousel,
 * the category tabs with their paged pull-to-refresh lists, the filter dialog, keyword search with
 * its history, and an empty answer. Each test starts from the state that wifiAndServer sets
 * through HomeActivityTest's static helpers. Each ends with settle, so loads it started can't land
 * in the next test. Background loads are awaited with waitFor, which polls a condition and drains
 * the main looper between polls. waitFor and tap are static so DetailTest can reuse them.
 */
package com.tordevia.player.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.tordevia.core.ui.view.PullToRefreshListView;
import com.tordevia.player.R;
import com.tordevia.player.po.POMovie;
import com.tordevia.player.ui.category.FragmentCategory;
import com.tordevia.player.ui.category.FragmentNews;
import com.tordevia.player.ui.detail.DetailActiviy;
import com.tordevia.player.ui.other.FragmentHome;
import com.tordevia.player.ui.other.SearchActivity;
import com.tordevia.player.ui.view.PagerSlidingTabStrip;
import com.tordevia.player.ui.view.SearchingView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import server.CatalogueServer;

@RunWith(RobolectricTestRunner.class)
public class CatalogueTest {

	@After
	public void settle() throws Exception {
		HomeActivityTest.settle();
	}

	@Before
	public void wifiAndServer() throws Exception {
		CatalogueServer.start();
		HomeActivityTest.outsideChinaDefaults();
		// Wi-Fi on is what makes HomeActivity open FragmentHome first, as
		// HomeActivityTest.firstPageIsHomeOnWifiAndLocalFoldersWithout checks.
		HomeActivityTest.setWifi(true);
	}

	/**
	 * Polls done every 20 ms for up to 10 s of wall-clock time and fails with "timed out" after
	 * that. Each round drains the main looper, so results that worker threads post are delivered
	 * between polls. done is checked before any sleep, so an already true condition returns at
	 * once, and an exception thrown by done ends the test.
	 */
	public static void waitFor(Callable<Boolean> done) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!done.call()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/**
	 * Sends a down and an up at (10, 10), 50 ms apart, to the view's top-left area. It then
	 * advances the main looper's clock by 500 ms, so delayed click handling runs before the caller
	 * looks at the result.
	 */
	static void tap(View view) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
	}

	@Test
	public void homeCarouselShowsEntriesAndATapOpensTheirDetail() throws Exception {
		HomeActivity home = HomeActivityTest.start();
		final FragmentHome page = (FragmentHome) HomeActivityTest.page(home);
		final ViewPager pager = (ViewPager) page.getView().findViewById(R.id.pager);
		waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > 0);
		assertEquals(7, pager.getAdapter().getCount());
		assertEquals(View.VISIBLE, page.getView().findViewById(R.id.pager_indicator).getVisibility());
		// Adapter entries and the pager's child page views arrive separately, so the children are
		// awaited before the first one is read.
		waitFor(() -> pager.getChildCount() > 0);
		View first = pager.getChildAt(0);
		assertEquals("Harbour Lights", ((TextView) first.findViewById(R.id.title)).getText().toString());
		assertEquals("5.0", ((TextView) first.findViewById(R.id.rating)).getText().toString());

		// The tap lands on the current page, which is the first entry, and its detail is started
		// with id 1001.
		tap(pager);
		Intent detail = shadowOf(home).getNextStartedActivity();
		assertEquals(DetailActiviy.class.getName(), detail.getComponent().getClassName());
		assertEquals(1001, detail.getIntExtra("id", 0));

		page.getView().findViewById(R.id.right).performClick();
		assertEquals(SearchActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void homeWithoutNetworkShowsNoDataAndLoadsNothing() {
		// Wi-Fi is off and there is no active network at all. setNetwork(false) clears the active
		// info that setWifi alone leaves in place.
		HomeActivityTest.setWifi(false);
		HomeActivityTest.setNetwork(false);
		HomeActivity home = HomeActivityTest.start();
		// Without a network the app first opens FragmentMediaFolder, so the home page is reached
		// through its menu entry.
		HomeActivityTest.open(home, R.id.menu_hot);
		View page = HomeActivityTest.page(home).getView();
		assertEquals(View.VISIBLE, page.findViewById(R.id.no_data).getVisibility());
		assertEquals(View.GONE, page.findViewById(R.id.loading).getVisibility());
		assertEquals(null, ((ViewPager) page.findViewById(R.id.pager)).getAdapter());
	}

	/**
	 * Selects page index of the kind pager, drains the looper and returns the FragmentNews whose
	 * user-visible hint is true, which is how the pager marks its current page. If no fragment
	 * matches, the stream's get throws NoSuchElementException.
	 */
	static FragmentNews kindPage(FragmentCategory category, int index) {
		ViewPager pager = (ViewPager) category.getView().findViewById(R.id.vCategoryPager);
		pager.setCurrentItem(index);
		HomeActivityTest.idle();
		return (FragmentNews) category.getChildFragmentManager().getFragments().stream()
				.filter(f -> f instanceof FragmentNews && f.getUserVisibleHint()).findFirst().get();
	}

	@Test
	public void categoryTabsHotListAndPagedKindListWithPullToRefresh() throws Exception {
		HomeActivity home = HomeActivityTest.start();
		HomeActivityTest.open(home, R.id.menu_hr);
		final FragmentCategory category = (FragmentCategory) HomeActivityTest.page(home);
		final ViewPager pager = (ViewPager) category.getView().findViewById(R.id.vCategoryPager);
		waitFor(() -> pager.getAdapter() != null);
		// There are three tabs: Hot at index 0, then the kinds, starting with Action at index 1.
		assertEquals(3, pager.getAdapter().getCount());
		LinearLayout tabs = PagerSlidingTabStrip.getTabsContainer(
				(PagerSlidingTabStrip) category.getView().findViewById(R.id.viewPageIndicator));
		assertEquals("Hot", ((TextView) tabs.getChildAt(0)).getText().toString());
		assertEquals("Action", ((TextView) tabs.getChildAt(1)).getText().toString());

		// The hot page is the pager's first child, and its list must reach exactly 25 rows.
		final AbsListView hot = (AbsListView) pager.getChildAt(0).findViewById(android.R.id.list);
		waitFor(() -> hot.getAdapter() != null && hot.getAdapter().getCount() == 25);

		tabs.getChildAt(1).performClick();
		HomeActivityTest.idle();
		// kindPage sets the same index again and returns the visible FragmentNews, so the list
		// used below belongs to the Action tab.
		final FragmentNews action = kindPage(category, 1);
		final ListView list = (ListView) action.getView().findViewById(android.R.id.list);
		waitFor(() -> action.getCount() == 20);
		// Row 0 of the list's adapter is the pull-to-refresh header. It is measured at the list's
		// width with height spec 0, which is UNSPECIFIED, and it must take no height while hidden.
		View header = list.getAdapter().getView(0, null, list);
		header.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY), 0);
		assertEquals("the hidden pull header takes no room", 0, header.getMeasuredHeight());
		// action.getView(0, …) is the fragment's own first data row, without the header, so it
		// shows the first entry.
		View row = action.getView(0, null, list);
		assertEquals("Harbour Lights", ((TextView) row.findViewById(R.id.titleText)).getText().toString());

		// scrolled to the end, the next page comes
		list.setSelection(19);
		// Selection 19 is the last of the first 20 rows. After 100 ms of looper time, the idle
		// scroll state is handed to the fragment directly, and the next page brings 3 rows: 20 + 3
		// = 23.
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
		action.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		waitFor(() -> action.getCount() == 23);

		// a short page ends the paging: the footer goes and nothing more is asked for
		list.setSelection(22);
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
		// Selection 22 is now the last row. The page before it brought 3 rows, fewer than the 20
		// of the first page.
		action.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		HomeActivityTest.idle();
		assertEquals(0, list.getFooterViewsCount());
		assertEquals(23, action.getCount());

		// pulled down, it loads from the first page again
		((PullToRefreshListView) list).performRefresh();
		// A refresh replaces the 23 rows with the first page alone, 20.
		waitFor(() -> action.getCount() == 20);
		// and once more: the footer is still one
		final Object shown = list.getAdapter();
		((PullToRefreshListView) list).performRefresh();
		// The count is already 20 before this second refresh, so waiting on the count would return
		// at once. The change of the list's adapter object is what shows the refresh is done.
		waitFor(() -> list.getAdapter() != shown);
		assertEquals(1, list.getFooterViewsCount());

		// Position 1 is the first entry because position 0 is the header, and it carries id 1001.
		list.performItemClick(null, 1, 0);
		Intent detail = shadowOf(home).getNextStartedActivity();
		assertEquals(1001, detail.getIntExtra("id", 0));
	}

	@Test
	public void filterDialogReloadsTheKindListWithTheChosenOptions() throws Exception {
		HomeActivity home = HomeActivityTest.start();
		HomeActivityTest.open(home, R.id.menu_hr);
		final FragmentCategory category = (FragmentCategory) HomeActivityTest.page(home);
		final ViewPager pager = (ViewPager) category.getView().findViewById(R.id.vCategoryPager);
		waitFor(() -> pager.getAdapter() != null);
		// The Action tab is made current before the filter is opened, so the filter applies to
		// that kind.
		pager.setCurrentItem(1);
		HomeActivityTest.idle();
		final FragmentNews action = kindPage(category, 1);
		waitFor(() -> action.getCount() == 20);

		// vHeaderToggle opens the filter dialog, and ShadowDialog returns the latest one shown.
		category.getView().findViewById(R.id.vHeaderToggle).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		RadioButton china = findChoice(dialog.getWindow().getDecorView(), "China");
		assertNotNull("the kind group is left out, the others are there", china);
		assertTrue(findChoice(dialog.getWindow().getDecorView(), "Action") == null);
		china.setChecked(true);
		dialog.findViewById(R.id.menufilter_btn_ok).performClick();
		assertFalse(dialog.isShowing());
		// Confirming with China checked reloads the list from 20 rows to 11 matches, and each
		// match's country field must name China.
		waitFor(() -> action.getCount() == 11);
		for (int i = 0; i < action.getCount(); i++) {
			assertTrue(((POMovie) action.getItem(i)).country.contains("China"));
		}
	}

	/**
	 * Searches the tree depth-first for a RadioButton whose text equals text exactly. It returns
	 * the first match in child order, or null if there is none.
	 */
	static RadioButton findChoice(View view, String text) {
		if (view instanceof RadioButton && text.equals(((RadioButton) view).getText().toString())) {
			return (RadioButton) view;
		}
		if (view instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
				RadioButton found = findChoice(((android.view.ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Test
	public void searchShowsHotKeywordsFindsByKeywordAndKeepsHistory() throws Exception {
		// SearchActivity is built on its own, without HomeActivity, so only the server, defaults
		// and Wi-Fi from wifiAndServer apply.
		SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
		final SearchActivity.FragmentSearch search = (SearchActivity.FragmentSearch) activity.getFragment();
		final SearchingView hot = (SearchingView) search.getView().findViewById(R.id.hot);
		// Each of the ten hot keywords from the server becomes one child of the SearchingView.
		waitFor(() -> hot.getChildCount() == 10);
		assertTrue("the keyword field has room", search.getView().findViewById(R.id.search_input).getWidth() >= 100);
		hot.getChildAt(0).performClick();
		waitFor(() -> search.getCount() == 1);
		assertEquals("Palace Stories", search.getItem(0).cname);

		// Back leaves the result list. The history's first child then holds the keyword just used.
		activity.onBackPressed();
		HomeActivityTest.idle();
		SearchingView history = (SearchingView) search.getView().findViewById(R.id.history);
		assertEquals("Palace Stories", ((TextView) history.getChildAt(0)).getText().toString());

		((TextView) search.getView().findViewById(R.id.search_input)).setText("actor 1");
		search.getView().findViewById(R.id.search_btn).performClick();
		// The typed keyword gives 11 results, and the spinner's filter with USA checked narrows
		// them to 6.
		waitFor(() -> search.getCount() == 11);
		search.getView().findViewById(R.id.spinner_search).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		findChoice(dialog.getWindow().getDecorView(), "USA").setChecked(true);
		dialog.findViewById(R.id.menufilter_btn_ok).performClick();
		waitFor(() -> search.getCount() == 6);
	}

	@Test
	public void anEmptyAnswerShowsNoData() throws Exception {
		HomeActivity home = HomeActivityTest.start();
		// FragmentHot for category 99 is swapped in by hand under the tag "fragment" that page()
		// looks up. The server's answer for 99 is the empty case this test expects.
		home.getSupportFragmentManager().beginTransaction()
				.replace(R.id.realContent, com.tordevia.player.ui.category.FragmentHot.instantiate(99), "fragment").commit();
		// Runs the commit now, so page() finds the new fragment at once.
		home.getSupportFragmentManager().executePendingTransactions();
		final View page = HomeActivityTest.page(home).getView();
		waitFor(() -> page.findViewById(R.id.nodata).getVisibility() == View.VISIBLE);
	}

	/** Whether a search is still running: the fragment takes no other until it ends. */
	static boolean searching(SearchActivity.FragmentSearch search) throws Exception {
		// Reads the non-public field searching by reflection, which is why setAccessible is called
		// first.
		java.lang.reflect.Field field = SearchActivity.FragmentSearch.class.getDeclaredField("searching");
		field.setAccessible(true);
		return field.getBoolean(search);
	}

	@Test
	public void searchHistoryKeepsTheNewest20AndClears() throws Exception {
		SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
		final SearchActivity.FragmentSearch search = (SearchActivity.FragmentSearch) activity.getFragment();
		TextView input = (TextView) search.getView().findViewById(R.id.search_input);
		// Runs 22 searches. Each one is awaited through searching() before the next, and back is
		// pressed afterwards so the keyword screen with the history is on show.
		for (int i = 1; i <= 22; i++) {
			input.setText("word" + i);
			search.getView().findViewById(R.id.search_btn).performClick();
			waitFor(() -> !searching(search));
			activity.onBackPressed();
		}
		SearchingView history = (SearchingView) search.getView().findViewById(R.id.history);
		// Only the newest 20 of the 22 remain, newest first: word22 at index 0 down to word3 at
		// index 19. So word1 and word2 are dropped.
		assertEquals(20, history.getChildCount());
		assertEquals("word22", ((TextView) history.getChildAt(0)).getText().toString());
		assertEquals("word3", ((TextView) history.getChildAt(19)).getText().toString());

		search.getView().findViewById(R.id.clear_history).performClick();
		final SearchingView hot = (SearchingView) search.getView().findViewById(R.id.hot);
		// After the clear, the ten hot keywords are awaited again.
		waitFor(() -> hot.getChildCount() == 10);
		// with the catalogue out of reach, the hot keywords come as an empty list
		System.setProperty("http.proxyPort", "1");
		input.setText("");
		// The history count is checked at once, since it was emptied by the clear above. Only the
		// hot list is awaited after this search.
		search.getView().findViewById(R.id.search_btn).performClick();
		assertEquals(0, history.getChildCount());
		waitFor(() -> hot.getChildCount() == 0);
	}
}

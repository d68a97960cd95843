/*
 * Tests HomeActivity's start, navigation, settings and start-up dialogs under Robolectric, and
 * holds the static helpers the other UI tests build on. These cover network setup through the
 * shadowed ConnectivityManager, main-looper draining, activity start and menu navigation by click,
 * and settle, which waits for the app's worker threads to go quiet. page() reads whatever fragment
 * sits under the tag "fragment", so every check of the current page goes through it. Each test
 * here starts outside China with Wi-Fi off, so HomeActivity opens local folders unless a test
 * turns Wi-Fi on first.
 */
package com.tordevia.player.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.tordevia.core.preference.PreferenceUtils;
import com.tordevia.player.R;
import com.tordevia.player.preference.PreferenceKeys;
import com.tordevia.player.ui.category.FragmentCategory;
import com.tordevia.player.ui.find.FragmentFind;
import com.tordevia.player.ui.live.FragmentLive;
import com.tordevia.player.ui.me.FragmentFavoriteTabs;
import com.tordevia.player.ui.me.FragmentHistory;
import com.tordevia.player.ui.me.FragmentMediaFolder;
import com.tordevia.player.ui.other.FragmentHome;
import com.tordevia.player.ui.other.FragmentSetting;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

	@Before
	public void outsideChina() {
		outsideChinaDefaults();
		setWifi(false);
	}

	/**
	 * Tests that want one of these dialogs undo the matching step.
	 * firstRunAlertOutsideChinaComesOnce resets the flag, updateCheckShowsTheNewerVersion clears
	 * the property, and the rating tests switch to Locale.CHINA.
	 */
	public static void outsideChinaDefaults() {
		Locale.setDefault(Locale.US);
		// the first-run alert and the update dialog are not what most tests look at
		PreferenceUtils.put(PreferenceKeys.FRIST_USE_ALERT, true);
		System.setProperty("umeng.update", "src/test/resources/no-update.properties");
	}

	/**
	 * Lets the loads a test started finish while it still runs, so that no late result lands in
	 * the next test: waits until no worker thread of the app has been busy for a while.
	 */
	public static void settle() throws InterruptedException {
		// The 10 s deadline ends the wait without failing. Five quiet rounds of 30 ms are needed
		// in a row, and one busy round resets the count. For example, a thread busy in rounds 1 to
		// 4 and idle afterwards needs about 9 rounds, roughly 270 ms.
		long end = System.currentTimeMillis() + 10000;
		int quiet = 0;
		while (quiet < 5 && System.currentTimeMillis() < end) {
			Thread.sleep(30);
			shadowOf(Looper.getMainLooper()).idle();
			boolean busy = false;
			// Only threads in RUNNABLE state whose names start with one of these prefixes count as
			// busy. A worker that is blocked or waiting counts as quiet.
			for (Thread t : Thread.getAllStackTraces().keySet()) {
				String name = t.getName();
				busy |= t.getState() == Thread.State.RUNNABLE && (name.startsWith("ThreadTask")
						|| name.startsWith("AsyncTask") || name.startsWith("Downloader") || name.startsWith("MediaScanner")
						|| name.startsWith("MediaPlayer"));
			}
			quiet = busy ? 0 : quiet + 1;
		}
	}

	@After
	public void settleDown() throws InterruptedException {
		settle();
	}

	/**
	 * Sets or clears the active network. on reuses whatever Wi-Fi info setWifi last stored, so
	 * after setWifi(false) the active network is a disconnected Wi-Fi. off leaves no active
	 * network at all.
	 */
	public static void setNetwork(boolean on) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(on ? cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI) : null);
	}

	/**
	 * Replaces only the Wi-Fi slot's info and leaves the active network as it was. A test that
	 * needs no network at all also calls setNetwork(false).
	 */
	public static void setWifi(boolean on) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(
				on ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, on ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
	}

	/**
	 * Runs five drains in a row, with no clock advance and no sleep. Delayed tasks and worker
	 * threads still running are not waited for here; waitFor and settle cover those.
	 */
	public static void idle() {
		for (int i = 0; i < 5; i++) {
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/**
	 * Builds a new HomeActivity through setup, which creates, starts and resumes it, then idles.
	 * Calling it again makes a second instance, which is how the tests below simulate a restart.
	 */
	public static HomeActivity start() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		idle();
		return home;
	}

	public static Fragment page(HomeActivity home) {
		return home.getSupportFragmentManager().findFragmentByTag("fragment");
	}

	/**
	 * Clicks the item menuId and runs the resulting fragment transaction at once, so page()
	 * returns the new page right after.
	 */
	public static void open(HomeActivity home, int menuId) {
		home.findViewById(menuId).performClick();
		home.getSupportFragmentManager().executePendingTransactions();
		idle();
	}

	@Test
	public void firstPageIsHomeOnWifiAndLocalFoldersWithout() {
		setWifi(true);
		assertTrue(page(start()) instanceof FragmentHome);
		setWifi(false);
		assertTrue(page(start()) instanceof FragmentMediaFolder);
	}

	@Test
	public void eachMenuEntryPutsItsPageIntoTheContent() {
		HomeActivity home = start();
		// Each pair is a menu item and the fragment class it must put into the content. The menu
		// is shown without animation first, and after each click it must be closed again.
		Object[][] entries = { { R.id.menu_hot, FragmentHome.class }, { R.id.menu_hr, FragmentCategory.class },
				{ R.id.menu_nm, FragmentLive.class }, { R.id.menu_find, FragmentFind.class },
				{ R.id.menu_favorites, FragmentFavoriteTabs.class }, { R.id.menu_history, FragmentHistory.class },
				{ R.id.menu_setting, FragmentSetting.class }, { R.id.menu_downloads, FragmentMediaFolder.class } };
		for (Object[] entry : entries) {
			home.getSlidingMenu().showMenu(false);
			open(home, (Integer) entry[0]);
			assertEquals(entry[1], page(home).getClass());
			// A page may have no view yet, so only a page that has one is checked to sit in
			// R.id.realContent.
			if (page(home).getView() != null) {
				assertTrue(home.findViewById(R.id.realContent) == page(home).getView().getParent());
			}
			assertFalse(home.getSlidingMenu().isMenuShowing());
		}
		// These category items open pages that carry a category_id argument. Item i maps to
		// ids[i], for example menu_lost to 15 and menu_messages to 27.
		int[] categories = { R.id.menu_lost, R.id.menu_wd, R.id.menu_other, R.id.menu_st, R.id.menu_live, R.id.menu_messages };
		int[] ids = { 15, 14, 20, 22, 24, 27 };
		for (int i = 0; i < categories.length; i++) {
			open(home, categories[i]);
			assertEquals(ids[i], page(home).getArguments().getInt("category_id"));
		}
	}

	@Test
	public void titleButtonAndSwipeOpenAndCloseTheMenu() {
		HomeActivity home = start();
		open(home, R.id.menu_setting);
		View toggle = page(home).getView().findViewById(R.id.left);
		toggle.performClick();
		assertTrue(home.getSlidingMenu().isMenuShowing());
		toggle.performClick();
		assertFalse(home.getSlidingMenu().isMenuShowing());

		// a swipe to the right over the content opens it: the page allows swiping
		View content = home.getSlidingMenu().getContent();
		View above = (View) content.getParent();
		// The swipe goes right from x 20 to x 300 at y 200: a down, 14 moves 20 px apart with
		// event times 10 ms apart, and an up, 280 px in all. It is sent to the content's parent.
		long t = 0;
		above.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 200, 0));
		for (int x = 40; x <= 300; x += 20) {
			above.dispatchTouchEvent(MotionEvent.obtain(t, t += 10, MotionEvent.ACTION_MOVE, x, 200, 0));
		}
		above.dispatchTouchEvent(MotionEvent.obtain(t, t += 10, MotionEvent.ACTION_UP, 300, 200, 0));
		idle();
		assertTrue(home.getSlidingMenu().isMenuShowing());
	}

	@Test
	public void backGoesToThePageThenOpensTheMenuThenLeaves() {
		HomeActivity home = start();
		open(home, R.id.menu_history);
		FragmentHistory history = (FragmentHistory) page(home);
		// title_right puts the history page into edit mode, and that mode takes the first back
		// press.
		history.getView().findViewById(R.id.title_right).performClick();
		home.onBackPressed();
		assertFalse("the page leaves its edit mode first", home.getSlidingMenu().isMenuShowing());
		home.onBackPressed();
		assertTrue(home.getSlidingMenu().isMenuShowing());
		assertFalse(home.isFinishing());
		// With the menu showing, back finishes the activity.
		home.onBackPressed();
		assertTrue(home.isFinishing());
	}

	@Test
	public void settingsCheckboxIsKeptAndRowsAct() {
		ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
		HomeActivity home = controller.get();
		idle();
		open(home, R.id.menu_setting);
		FragmentSetting setting = (FragmentSetting) page(home);
		ListView list = (ListView) setting.getView().findViewById(android.R.id.list);
		waitForRows(list);
		assertEquals("1.0", setting.getItem(2).summary);
		// Row 0 is the default-player checkbox. One click stores true and checks the box.
		list.performItemClick(null, 0, 0);
		assertTrue(PreferenceUtils.getBoolean("setting_player_default", false));
		assertTrue(((CheckedTextView) setting.getView(0, null, list).findViewById(android.R.id.checkbox)).isChecked());

		// the VPN row shows its tips outside China
		list.performItemClick(null, 3, 3);
		AlertDialog tips = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(home.getString(R.string.setting_vpn_tips), shadowOf(tips).getMessage().toString());

		// the rate row opens the market page when the store is installed
		PackageInfo store = new PackageInfo();
		store.packageName = "com.android.vending";
		shadowOf(home.getPackageManager()).installPackage(store);
		// With the store package installed, row 4 opens a market URI for this app, and row 5 opens
		// a web address.
		list.performItemClick(null, 4, 4);
		assertEquals("market://details?id=com.tordevia.player", shadowOf(home).getNextStartedActivity().getDataString());
		list.performItemClick(null, 5, 5);
		assertEquals("http://www.wandoujia.com/apps/com.tordevia.lol", shadowOf(home).getNextStartedActivity().getDataString());

		// kept across a restart
		HomeActivity again = start();
		open(again, R.id.menu_setting);
		assertTrue(PreferenceUtils.getBoolean("setting_player_default", false));
		list.performItemClick(null, 0, 0);
		assertFalse(PreferenceUtils.getBoolean("setting_player_default", true));
	}

	/**
	 * Unlike waitFor, it does not sleep. It spins on idle() until the adapter has rows and fails
	 * after 10 s.
	 */
	static void waitForRows(ListView list) {
		long end = System.currentTimeMillis() + 10000;
		while (list.getAdapter() == null || list.getAdapter().getCount() == 0) {
			assertTrue(System.currentTimeMillis() < end);
			idle();
		}
	}

	@Test
	public void firstRunAlertOutsideChinaComesOnce() {
		// With the flag reset, the first start shows the alert. The second start must show no new
		// one.
		PreferenceUtils.put(PreferenceKeys.FRIST_USE_ALERT, false);
		start();
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(alert);
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.home_alert_message),
				shadowOf(alert).getMessage().toString());
		start();
		assertTrue("no new dialog", alert == ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void ratingPromptInChinaComesSevenDaysAfterTheFirstStartWhenTheStoreIsThere() {
		Locale.setDefault(Locale.CHINA);
		// In China the first start records its time, and no prompt comes on that start.
		start();
		assertTrue("the first start records its time", PreferenceUtils.hasString(PreferenceKeys.FRIST_USE_TIME));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		long day = 24 * 3600 * 1000L;
		// Six days back is one day short of the seven needed.
		PreferenceUtils.put(PreferenceKeys.FRIST_USE_TIME, System.currentTimeMillis() - 6 * day);
		start();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		PackageInfo store = new PackageInfo();
		store.packageName = "com.android.vending";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(store);
		// Seven days back with the store package installed meets both conditions.
		PreferenceUtils.put(PreferenceKeys.FRIST_USE_TIME, System.currentTimeMillis() - 7 * day);
		HomeActivity home = start();
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(home.getString(R.string.home_good_alert_message), shadowOf(prompt).getMessage().toString());
		prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("market://details?id=com.tordevia.player", shadowOf(home).getNextStartedActivity().getDataString());

		// A later start shows no new dialog, so the latest one is still the prompt.
		start();
		assertTrue("offered once only", prompt == ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void ratingPromptIsNotOfferedWithoutTheStore() {
		Locale.setDefault(Locale.CHINA);
		// Eight days back meets the time rule. Without the store no prompt comes, and
		// FRIST_USE_GOOD is set all the same.
		PreferenceUtils.put(PreferenceKeys.FRIST_USE_TIME, System.currentTimeMillis() - 8 * 24 * 3600 * 1000L);
		start();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(PreferenceUtils.getBoolean(PreferenceKeys.FRIST_USE_GOOD, false));
	}

	@Test
	public void updateCheckShowsTheNewerVersion() {
		// Clearing the property lets the update check run with Wi-Fi on, and the dialog names
		// version 1.1.
		System.clearProperty("umeng.update");
		setWifi(true);
		HomeActivity home = start();
		AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(update);
		assertEquals(home.getString(R.string.update_dialog_message, "1.1"), shadowOf(update).getMessage().toString());
		// The negative button closes the dialog.
		update.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(update.isShowing());
	}

	@Test
	public void mediaScanRunsOnceAndSetsItsFlag() {
		start();
		long end = System.currentTimeMillis() + 10000;
		// Waits up to 10 s for the flag, driving the looper through idle() without sleeping.
		while (!PreferenceUtils.getBoolean(HomeActivity.PREF_KEY_MEDIA_SCANNED, false)) {
			assertTrue(System.currentTimeMillis() < end);
			idle();
		}
	}
}

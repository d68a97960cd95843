/*
 * Home screen with a left sliding menu whose item clicks swap a fragment into realContent under
 * the shared tag "fragment". onCreate wires the menu and opens a start page chosen by Wi-Fi state.
 * It then starts an update check and a one-time media scan, and shows either a first-use notice
 * or, after seven days, a rating prompt. onBackPressed finds the current page by that same tag, so
 * onClick must keep using it.
 */
package com.tordevia.player.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.tordevia.core.preference.PreferenceUtils;
import com.tordevia.core.ui.base.fragment.FragmentBase;
import com.tordevia.core.ui.base.volley.FragmentVolley;
import com.tordevia.core.utils.ApplicationUtils;
import com.tordevia.core.utils.NetworkUtils;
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
import com.tordevia.player.ui.player.VP;
import com.tordevia.player.ui.view.slidingmenu.SlidingMenu;
import com.tordevia.player.ui.view.slidingmenu.app.SlidingFragmentActivity;
import com.tordevia.player.util.LocaleUtils;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UpdateResponse;

import io.vov.vitamio.MediaScannerConnection;
import io.vov.vitamio.Vitamio;

import unnamed.RateAppListener;
import unnamed.VitamioInitTask;
import unnamed.AppUpdateListener;
import unnamed.UpdateDownloadClickListener;

public class HomeActivity extends SlidingFragmentActivity implements View.OnClickListener {

	/**
	 * Set to true once the folder scan below has been started. While it is unset, each onCreate
	 * tries again, or hands off to VitamioInitTask first.
	 */
	public static final String PREF_KEY_MEDIA_SCANNED = "application_vitamio_media_scanned1";
	private SlidingMenu slidingMenu;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_home);
		setBehindContentView(R.layout.layout_base_menu);
		slidingMenu = getSlidingMenu();

		slidingMenu.setMode(SlidingMenu.LEFT);
		slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		slidingMenu.setBehindOffsetRes(R.dimen.left_menu_offset);
		slidingMenu.setFadeDegree(0.35f);

		// Each menu entry routes to onClick, which maps its id to a fragment. Nothing is wired,
		// and no start page is opened, when mHelper is null.
		if (mHelper != null) {
			mHelper.findViewById(R.id.menu_hot).setOnClickListener(this);
			mHelper.findViewById(R.id.menu_lost).setOnClickListener(this);
			mHelper.findViewById(R.id.menu_wd).setOnClickListener(this);
			mHelper.findViewById(R.id.menu_hr).setOnClickListener(this);
			mHelper.findViewById(R.id.menu_other).setOnClickListener(this);
			mHelper.findViewById(R.id.menu_st).setOnClickListener(this);

			mHelper.findViewById(R.id.menu_nm).setOnClickListener(this);
			mHelper.findViewById(R.id.menu_find).setOnClickListener(this);
			mHelper.findViewById(R.id.menu_live).setOnClickListener(this);

			mHelper.findViewById(R.id.menu_messages).setOnClickListener(this);
			mHelper.findViewById(R.id.menu_downloads).setOnClickListener(this);
			mHelper.findViewById(R.id.menu_favorites).setOnClickListener(this);
			mHelper.findViewById(R.id.menu_history).setOnClickListener(this);
			mHelper.findViewById(R.id.menu_setting).setOnClickListener(this);

			// performClick runs through onClick, so the first page is the home fragment on Wi-Fi
			// and the media folder page otherwise.
			if (NetworkUtils.isWifiAvailable(this)) {
				mHelper.findViewById(R.id.menu_hot).performClick();
			} else {
				mHelper.findViewById(R.id.menu_downloads).performClick();
			}
		}

		// 软件更新检测
		UmengUpdateAgent.setUpdateOnlyWifi(true);
		// With auto popup off, the library does not show its own dialog. The check result goes to
		// the AppUpdateListener set next, and checks only run on Wi-Fi.
		UmengUpdateAgent.setUpdateAutoPopup(false);

		UmengUpdateAgent.setUpdateListener(new AppUpdateListener(this));// 自定义版本更新
		UmengUpdateAgent.update(this);

		// The flag is set only on the branch that scans directly. When Vitamio is not initialized,
		// the work goes to VitamioInitTask and the flag is left as is here.
		if (!PreferenceUtils.getBoolean(PREF_KEY_MEDIA_SCANNED, false)) {
			if (!Vitamio.isInitialized(this)) {
				new VitamioInitTask(this).execute();
			} else {
				// Scans the folder stored under explorer_root_folder, or VP.DEFAULT_ROOT_FOLDER
				// when none is stored.
				MediaScannerConnection.scanDirectories(getApplicationContext(),
						new String[] { PreferenceUtils.getString("explorer_root_folder", VP.DEFAULT_ROOT_FOLDER) },
						null);
				PreferenceUtils.putBoolean(PREF_KEY_MEDIA_SCANNED, true);
			}
		}

		// Outside China a one-time notice is shown; in China the rating-prompt clock runs instead.
		if (!LocaleUtils.isChina()) {
			if (!PreferenceUtils.getBoolean(PreferenceKeys.FRIST_USE_ALERT, false)) {
				// The flag is stored before the dialog appears, so the notice shows once even if
				// the activity is recreated before it is dismissed.
				PreferenceUtils.put(PreferenceKeys.FRIST_USE_ALERT, true);
				new AlertDialog.Builder(this)//
						.setTitle(R.string.home_alert_title)
						.setIcon(R.drawable.ic_launcher)
						.setMessage(R.string.home_alert_message)
						.setPositiveButton(2131230727, null).show();
			}
		} else {
			if (!PreferenceUtils.getBoolean(PreferenceKeys.FRIST_USE_GOOD, false)) {
				// The launch that first stores the time never prompts; only a later launch can.
				if (!PreferenceUtils.hasString(PreferenceKeys.FRIST_USE_TIME)) {// 如果不存在使用时间价值则增加
					PreferenceUtils.put(PreferenceKeys.FRIST_USE_TIME, System.currentTimeMillis());
				} else {
					long first = PreferenceUtils.getLong(PreferenceKeys.FRIST_USE_TIME, -1L);
					long current = System.currentTimeMillis();

					// 7 * 24 * 3600 = 604800 as an int, and multiplying by 1000L makes it the long
					// 604,800,000 ms. For example, first = 1,000 and current = 604,801,000 gives
					// exactly the span, so the prompt fires.
					long span = 7 * 24 * 3600 * 1000L;// 7天
					if (current - first >= span) {// 如果已经大于等于7天
						// Set before the Play Store check, so the prompt is offered at most once
						// and is never offered on devices without com.android.vending.
						PreferenceUtils.put(PreferenceKeys.FRIST_USE_GOOD, true);
						// 安装有应用市场的情况下方可进行好评
						if (ApplicationUtils.checkAppExist(getApplicationContext(), "com.android.vending")) {
							AlertDialog dialog = new AlertDialog.Builder(this)
									.setTitle(R.string.home_alert_title)
									.setIcon(R.drawable.ic_launcher)
									.setMessage(R.string.home_good_alert_message)
									.setPositiveButton(R.string.home_good_alert_message_11,
											new RateAppListener(this))
									.setNeutralButton(2131230728, null).create();
							dialog.setCanceledOnTouchOutside(true);
							dialog.show();
						}
					}

				}
			}
		}

	}

	/**
	 * 显示更新提示对话框
	 */
	public static void showUpdateDialog(HomeActivity activity, final String version, final UpdateResponse ur) {
		// Puts the version into the message text. The negative button hands the UpdateResponse to
		// UpdateDownloadClickListener; the other button has no listener and only dismisses.
		final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setIcon(R.drawable.ic_launcher);
		builder.setTitle(R.string.home_alert_title);
		builder.setMessage(activity.getString(R.string.update_dialog_message,
				version));
		builder.setNegativeButton(R.string.update_dialog_delta,
				new UpdateDownloadClickListener(activity,
						ur))
				.setPositiveButton(2131230728, null);
		// Showing a dialog on a finishing activity can fail because its window is going away, so
		// the dialog is skipped then.
		if (!activity.isFinishing()) {
			builder.show();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

	}

	// 进行左侧菜单栏的切换
	@Override
	public void onClick(View v) {
		// Category pages differ only in the number passed to FragmentCategory.instantiate. Every
		// case uses the tag "fragment" that onBackPressed looks up.
		FragmentTransaction tx = getSupportFragmentManager().beginTransaction();

		switch (v.getId()) {
			case R.id.menu_hot:
				tx.replace(R.id.realContent, new FragmentHome(), "fragment");
				break;
			case R.id.menu_lost:
				tx.replace(R.id.realContent, FragmentCategory.instantiate(15), "fragment");
				break;
			case R.id.menu_wd:
				tx.replace(R.id.realContent, FragmentCategory.instantiate(14),
						"fragment");
				break;
			case R.id.menu_hr:
				tx.replace(R.id.realContent, FragmentCategory.instantiate(12),
						"fragment");
				break;
			case R.id.menu_other:
				tx.replace(R.id.realContent, FragmentCategory.instantiate(20),
						"fragment");
				break;
			case R.id.menu_st:
				tx.replace(R.id.realContent, FragmentCategory.instantiate(22),
						"fragment");
				break;
			case R.id.menu_nm:
				tx.replace(R.id.realContent, new FragmentLive(), "fragment");
				break;
			case R.id.menu_find:
				tx.replace(R.id.realContent, new FragmentFind(), "fragment");
				break;
			case R.id.menu_live:
				tx.replace(R.id.realContent, FragmentCategory.instantiate(24),
						"fragment");
				break;
			case R.id.menu_downloads:
				tx.replace(R.id.realContent, new FragmentMediaFolder(), "fragment");
				break;
			case R.id.menu_messages:
				tx.replace(R.id.realContent, FragmentCategory.instantiate(27),
						"fragment");
				break;
			case R.id.menu_favorites:
				tx.replace(R.id.realContent, new FragmentFavoriteTabs(), "fragment");
				break;
			case R.id.menu_setting:
				tx.replace(R.id.realContent, new FragmentSetting(), "fragment");
				break;
			case R.id.menu_history:
				tx.replace(R.id.realContent, new FragmentHistory(), "fragment");
				break;
			// Unknown ids return before commit, so the transaction is never committed and the menu
			// stays as it is.
			default:
				return;
		}
		// Lets the switch happen even after the activity state was saved, at the cost that the
		// change may not survive restoration.
		tx.commitAllowingStateLoss();

		if (mHelper != null) {
			// Closes the menu so the new page is visible.
			mHelper.showContent();
		}
		getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
	}

	@Override
	public void onBackPressed() {
		// 如果本界面支持Back点击，则屏蔽系统Back点击
		Fragment fragment = getSupportFragmentManager().findFragmentByTag("fragment");
		// The current page handles back first: if it is a FragmentBase or FragmentVolley whose
		// onBackPressed returns true, the press stops here.
		if (fragment != null) {
			if (fragment instanceof FragmentBase && ((FragmentBase) fragment).onBackPressed()) {
				return;
			} else if (fragment instanceof FragmentVolley
					&& ((FragmentVolley) fragment).onBackPressed()) {
				return;
			}

		}
		// 如果菜单没有显示，则显示菜单
		if (mHelper == null || mHelper.isMenuShowing()) {
			// Default back handling closes the activity. From a page with the menu hidden, the
			// first press only opens the menu, so leaving takes two presses.
			super.onBackPressed();
		} else {
			mHelper.showMenu();
		}
	}
}

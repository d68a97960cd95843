/*
 * Base activity for the app's screens. onCreate lazily creates an ImageFetcher backed by a cache
 * looked up under the key "imageFetcher", and onLowMemory clears that fetcher's memory cache.
 * onResume and onPause report to MobclickAgent, and finish applies a slide-out transition. One
 * ProgressDialog is shared through showProgress and hideProgress; onStop hides it and discards it,
 * so the next showProgress builds a fresh one.
 */
package com.tordevia.core.ui.base;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Window;

import com.tordevia.core.R;
import com.tordevia.core.utils.StringUtils;
import com.tordevia.core.utils.image.ImageCache;
import com.tordevia.core.utils.image.ImageFetcher;
import com.umeng.analytics.MobclickAgent;

import java.util.Observable;

import unnamed.ChangeNotifyingObservable;

public abstract class BaseActivity extends FragmentActivity {

	/**
	 * Key names for intent extras that subclasses read.
	 */
	protected static final String EXTRA_ACTION = "action";
	protected static final String EXTRA_ID = "id";

	/**
	 * 是否加载完成
	 */
	public volatile boolean isLoadOver = true;
	/**
	 * 用于标识是否正在刷新。
	 */
	protected volatile boolean isRefresh = false;
	protected ProgressDialog mProgressDialog;
	public ImageFetcher mImageFetcher;
	public Observable mObservable = new ChangeNotifyingObservable();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		resetImageFetcher();
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		if (mImageFetcher != null) {
			mImageFetcher.clearMemoryCache();
		}
	}

	/**
	 * Creates the fetcher only on the first call; later calls return the same instance.
	 */
	protected ImageFetcher resetImageFetcher() {
		if (mImageFetcher == null) {
			mImageFetcher = getImageFetcher(this);
		}
		return mImageFetcher;
	}

	public static ImageFetcher getImageFetcher(FragmentActivity activity) {
		ImageFetcher imageFetcher = new ImageFetcher(activity);
		// Activities that pass the same key look up the same cache.
		ImageCache imageCache = ImageCache.findOrCreateCache(activity,
				"imageFetcher");
		imageFetcher.setImageCache(imageCache);
		return imageFetcher;
	}

	@Override
	public void finish() {
		super.finish();
		// Runs after super.finish so this transition replaces the default exit animation.
		animFinishActivity();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Pairs with the MobclickAgent.onPause call in onPause for the analytics session.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	protected void animFinishActivity() {
		overridePendingTransition(R.anim.activity_left_in,
				R.anim.activity_left_out);
	}

	/**
	 * Returns false here; subclasses override it to opt in.
	 */
	protected boolean hasAutoRefresh() {
		return false;
	}

	protected boolean hasFinished() {
		return isLoadOver;
	}

	public void startActivity(Class<?> clazz) {
		startActivity(new Intent(this, clazz));
	}

	public void startActivity(Class<?> clazz, String key, int id) {
		Intent intent = new Intent(this, clazz);
		intent.putExtra(key, id);
		startActivity(intent);
	}

	public void startActivity(Class<?> clazz, String key, String action) {
		Intent intent = new Intent(this, clazz);
		intent.putExtra(key, action);
		startActivity(intent);
	}

	public void showProgress(String title, String message) {
		// The dialog is built once and then reused, with only its title and message changing
		// between calls.
		if (mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(this);
			mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mProgressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			mProgressDialog.setCanceledOnTouchOutside(false);
			mProgressDialog.setIndeterminate(true);
		}
		// An empty title leaves the title from an earlier call in place.
		if (!StringUtils.isEmpty(title)) {
			mProgressDialog.setTitle(title);
		}
		mProgressDialog.setMessage(message);
		mProgressDialog.show();
	}

	public void hideProgress() {
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		hideProgress();
		// Dropped so the next showProgress call builds a new dialog.
		mProgressDialog = null;
	}

}

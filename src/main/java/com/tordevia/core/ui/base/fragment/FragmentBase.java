/*
 * Base fragment for hosts that are a BaseActivity. It borrows the host's image fetcher and
 * observable, keeps the title views found by fixed ids, and offers helpers for a progress dialog,
 * navigation and child fragments. onAttach adds the fragment as an observer of the host's
 * mObservable and onDetach removes it. onCreate and onActivityCreated cast getActivity() to read
 * the fetcher. showProgress creates the dialog lazily and reuses it; onDestroyView dismisses it
 * and drops it. Hooks such as onBackPressed, onTouchEvent, update and onFragmentSelected return
 * false or do nothing unless a subclass overrides them.
 */
package com.tordevia.core.ui.base.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordevia.core.CoreApplication;
import com.tordevia.core.R;
import com.tordevia.core.ui.base.BaseActivity;
import com.tordevia.core.utils.StringUtils;
import com.tordevia.core.utils.image.ImageFetcher;

import java.text.DecimalFormat;
import java.util.Observable;
import java.util.Observer;

public abstract class FragmentBase extends Fragment implements Observer {

	/**
	 * Starts true, meaning no load is running. FragmentList's load task sets it false when it
	 * starts and true when it ends, and load() and refresh() only start a task while it is true.
	 * It is volatile so every thread sees the current value.
	 */
	protected volatile boolean isLoadOver = true;
	protected ImageFetcher mImageFetcher;

	protected LayoutInflater mInflater;

	protected View mLoadingView;

	protected ProgressDialog mProgressDialog;

	protected static final int RESULT_OK = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The cast throws ClassCastException if the host is not a BaseActivity.
		mImageFetcher = ((BaseActivity) getActivity()).mImageFetcher;
		mInflater = LayoutInflater.from(getApplicationContext());
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// If the host's fetcher was still null when onCreate ran, this reads it again once the
		// activity is created.
		if (mImageFetcher == null) {
			mImageFetcher = ((BaseActivity) getActivity()).mImageFetcher;
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// titleLeft and titleRight are only assigned when the view found is an ImageView;
		// otherwise they keep whatever value they had.
		titleText = (TextView) view.findViewById(R.id.titleText);

		View childView = view.findViewById(R.id.titleLeft);
		if (childView instanceof ImageView) {
			titleLeft = (ImageView) childView;
		}

		childView = view.findViewById(R.id.titleRight);
		if (childView instanceof ImageView) {
			titleRight = (ImageView) childView;
		}
	}

	protected ImageView titleLeft;

	protected ImageView titleRight;

	protected TextView titleText;

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The dialog is bound to the old view's activity window, so it is dismissed and dropped
		// here; the next showProgress builds a new one.
		hideProgress();
		mProgressDialog = null;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast comes before the null check, so a host that is not a BaseActivity throws here
		// instead of being skipped.
		BaseActivity baseActivity = (BaseActivity) activity;
		if (baseActivity != null) {
			baseActivity.mObservable.addObserver(this);
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		BaseActivity baseActivity = (BaseActivity) getActivity();
		if (baseActivity != null) {
			baseActivity.mObservable.deleteObserver(this);
		}
	}
	
	/**
	 * 
	 * 功能描述:按了物理返回键
	 */
	public boolean onBackPressed() {
		return false;
	}

	protected void displayLoading(int visibility) {
		if (mLoadingView != null) {
			mLoadingView.setVisibility(visibility);
		}
	}

	@Override
	public void update(Observable observable, Object data) {

	}

	public boolean onTouchEvent(MotionEvent event) {
		return false;
	}

	public Context getApplicationContext() {
		// Falls back to the application-wide context while detached, so mInflater and other
		// callers still get a context.
		return getActivity() != null ? getActivity().getApplicationContext() : CoreApplication.getContext();

	}

	@Override
	public void onLowMemory() {
		if (mImageFetcher != null) {
			mImageFetcher.clearMemoryCache();
		}
		super.onLowMemory();
	}

	public void onFragmentSelected() {

	}

	public void finish() {
		if (getActivity() != null) {
			getActivity().finish();
		}
	}

	/**
	 * Uses replace without addToBackStack, so the back key does not bring back the fragment that
	 * was replaced.
	 */
	protected void addFragmentToStack(int containerId, Fragment fragment) {
		FragmentManager fm = getChildFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.replace(containerId, fragment);
		ft.commit();
	}

	/**
	 * Prints up to three fraction digits with no grouping and no trailing zeros, e.g. 12.34567
	 * gives "12.346" and 2.0 gives "2".
	 */
	protected static final DecimalFormat mFormat = new DecimalFormat("#########.###");

	public void startActivity(Class<?> cls) {
		Intent intent = new Intent(getActivity(), cls);
		startActivity(intent);
	}

	public void showProgress(final String title, final String message) {
		// A dialog needs a live window, so nothing is shown while detached or while the activity
		// is finishing.
		if (getActivity() != null && !getActivity().isFinishing()) {

			if (mProgressDialog == null) {
				mProgressDialog = new ProgressDialog(getActivity());
				mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				mProgressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				mProgressDialog.setCanceledOnTouchOutside(false);
				mProgressDialog.setIndeterminate(true);
			}
			// The title is set only when non-empty, so a reused dialog keeps an earlier title; the
			// message is always replaced.
			if (!StringUtils.isEmpty(title)) {
				mProgressDialog.setTitle(title);
			}
			mProgressDialog.setMessage(message);
			mProgressDialog.show();
		}
	}

	public void hideProgress() {
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
		}
	}

	public BaseActivity getBaseActivity() {
		return (BaseActivity) getActivity();
	}
}

package com.tordevia.core.ui.base.fragment;

import android.view.View;

import com.tordevia.core.log.Logger;
import com.tordevia.core.os.ThreadTask;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs loadData off the UI thread and updates the list's flags and loading and empty views before
 * and after.
 */
public class FragmentList$LoadTask extends ThreadTask<Void, Void, List> {

	private FragmentList list;

	protected FragmentList$LoadTask(FragmentList list) {
		this.list = list;
	}

	@Override
	protected void onPreExecute() {
		// A list with no adapter yet counts as a first load. Only then, and only on refresh, is
		// the list swapped for the progress view.
		list.mHasFirstLoad = list.mListView != null && list.mListView.getAdapter() == null;
		list.isLoadOver = false;
		if (list.isRefresh && list.mProgressView != null && list.mListView != null && list.mHasFirstLoad) {
			list.mListView.setVisibility(View.GONE);
			list.mProgressView.setVisibility(View.VISIBLE);
			if (list.mNothing != null) {
				list.mNothing.setVisibility(View.GONE);
			}
		}
		list.onPreLoad();
		list.mErrorMsg = "";
	}

	@SuppressWarnings("unchecked")
	@Override
	protected List doInBackground(Void... params) {
		List result = null;
		try {
			result = list.loadData();
		} catch (Exception e) {
			// An exception becomes a null result plus its message, or its name when it has no
			// message, so the error is shown and the old items stay.
			list.mErrorMsg = e.getMessage() != null ? e.getMessage() : e.toString();
			Logger.e(e);
		}
		return result;
	}

	@Override
	protected void onPostExecute(List result) {
		// null becomes an empty list, so onComplate never gets null.
		if (result == null) {
			result = new ArrayList(0);
		}
		list.onComplate(result, list.mErrorMsg);
		if (list.mProgressView != null) {
			list.mListView.setVisibility(View.VISIBLE);
			list.mProgressView.setVisibility(View.GONE);
		}

		if (list.mNothing != null) {
			list.mNothing.setVisibility(View.GONE);
		}

		// The empty view appears only after a refresh that left no items.
		if (list.isRefresh && list.mNothing != null && list.mObjects.size() == 0) {
			list.mNothing.setVisibility(View.VISIBLE);
		} else {
			if (!(list.mNoDataTips || list.mHasFirstLoad)) {
				list.mNoDataTips = true;
			}
		}

		// Refresh mode lasts one load. Later loads are not refreshes until refresh() sets it
		// again.
		if (list.isRefresh) {
			list.isRefresh = false;
			list.mNoDataTips = false;
		}

		// Cleared last, so no new load starts while this callback runs.
		list.isLoadOver = true;
		list.isAutoLoading = false;
		list.mPullRefresh = false;
	}
}

/*
 * Pull-to-refresh version of the paged fragment. It finds the PullToRefreshListView at the same
 * list id, registers item clicks and a PagePullRefreshListener, and ends the widget's refresh
 * indicator after every completion. refresh() asks the widget to refresh; supperRefresh starts the
 * inherited LoadTask directly.
 */
package com.tordevia.core.ui.base.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.tordevia.core.ui.view.PullToRefreshListView;

import java.util.List;

import unnamed.PagePullRefreshListener;

/**
 * 可以上拉下拉刷新的基类
 * 
 * @param <T>
 */
public abstract class FragmentPagePull<T> extends FragmentPage<T> {

	protected PullToRefreshListView mPullListView;

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mPullListView = (PullToRefreshListView) view.findViewById(android.R.id.list);
		if (mPullListView != null) {
			mPullListView.setOnItemClickListener(this);
			mPullListView.setOnRefreshListener(new PagePullRefreshListener(this));
		}
	}

	@Override
	public void onComplate(List<T> result, String errorMsg) {
		// Runs after the items are applied, and also after an error, so the indicator never stays
		// spinning.
		super.onComplate(result, errorMsg);
		if (mPullListView != null) {
			mPullListView.onRefreshComplete();
		}
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Click positions count header rows. Subtracting the header count gives the index into
		// mObjects, e.g. with one header, position 3 becomes item 2. Clicks on a header give a
		// negative index and are dropped.
		int itemPosition;
		if (mPullListView.getHeaderViewsCount() > 0) {
			itemPosition = position - mPullListView.getHeaderViewsCount();
		} else {
			itemPosition = position;
		}
		if (itemPosition >= 0) {
			onPullItemClick(parent, view, itemPosition, id);
		}
	}

	protected abstract void onPullItemClick(AdapterView<?> parent, View view, int position, long id);

	/**
	 * 手动刷新数据
	 */
	public void refresh() {
		// Goes through the widget, so the user sees the pull indicator. Without the widget nothing
		// happens.
		if (mPullListView != null) {
			mPullListView.performRefresh();
		}
	}

	public void supperRefresh() {
		super.refresh();
	}
}

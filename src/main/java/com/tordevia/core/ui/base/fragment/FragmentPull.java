/*
 * Pull-to-refresh version of the unpaged list fragment. It finds the PullToRefreshListView at the
 * list id, registers item clicks and a FragmentPullRefreshListener, and ends the refresh indicator
 * after each completion, whether or not an error occurred. refresh() is not overridden here, so it
 * starts a LoadTask directly.
 */
package com.tordevia.core.ui.base.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.tordevia.core.ui.view.PullToRefreshListView;

import java.util.List;

import unnamed.FragmentPullRefreshListener;

/**
 * 可以上拉下拉刷新的基类
 * 
 * @param <T>
 */
public abstract class FragmentPull<T> extends FragmentList<T> implements AdapterView.OnItemClickListener {

	private PullToRefreshListView pullListView;

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		pullListView = (PullToRefreshListView) view.findViewById(android.R.id.list);
		if (pullListView != null) {
			pullListView.setOnItemClickListener(this);
			pullListView.setOnRefreshListener(new FragmentPullRefreshListener(this));
		}
	}

	@Override
	public void onComplate(List<T> result, String errorMsg) {
		super.onComplate(result, errorMsg);
		if (pullListView != null) {
			pullListView.onRefreshComplete();
		}
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		int itemPosition;
		// Header rows shift the clicked position. Example: with two headers, position 2 maps to
		// item 0, and positions 0 and 1 become negative and are ignored.
		if (pullListView.getHeaderViewsCount() > 0) {
			itemPosition = position - pullListView.getHeaderViewsCount();
		} else {
			itemPosition = position;
		}
		if (itemPosition >= 0) {
			onPullItemClick(parent, view, itemPosition, id);
		}
	}

	protected abstract void onPullItemClick(AdapterView<?> parent, View view, int position, long id);
}

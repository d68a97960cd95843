/*
 * Loads the whole list in one request: refresh sends getRequestUrl through requestString, the
 * answer passes through loadData and replaces mObjects, and the fragment itself serves as the
 * ListView's adapter. Flags shared with subclasses track the load: refresh sets isLoadOver to
 * false before the request goes out, and onResponse or onErrorResponse set it back to true through
 * endLoad. Subclasses supply the URL, the parsing and getView, and may use onPreLoad to prepare
 * for a load.
 */
package com.tordevia.core.ui.base.volley;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.tordevia.core.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A list fragment that is its own adapter and loads its items from the string answer of
 * getRequestUrl. isLoadOver keeps requests from overlapping; every answer or error ends refresh
 * mode.
 */
public abstract class FragmentVolleyList<T> extends FragmentVolley implements ListAdapter,
		FragmentVolley.OnStringResponse {

	/**
	 * Holds the observers that the ListView registers once setAdapter(this) has run, and
	 * notifyDataSetChanged tells them the items changed.
	 */
	private final DataSetObservable dataSetObservable = new DataSetObservable();
	protected List<T> mObjects = new ArrayList<T>();
	protected AbsListView mListView;
	protected LayoutInflater mInflater;
	/**
	 * True from construction and from each refresh until endLoad, so subclasses can tell a load
	 * from the start apart from other updates.
	 */
	protected boolean isRefresh = true;
	/**
	 * The guard against overlapping requests: refresh only proceeds while this is true.
	 */
	protected volatile boolean isLoadOver = true;
	/**
	 * Cleared by endLoad after every answer or error; nothing in this class sets it.
	 */
	public boolean mPullRefresh;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created in onCreate, before any view exists, so getView implementations can inflate rows
		// with it.
		mInflater = LayoutInflater.from(getActivity());
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Expects a view with the id android.R.id.list; without one this stays null and onComplate
		// skips setAdapter.
		mListView = (AbsListView) view.findViewById(android.R.id.list);
	}

	protected abstract List<T> loadData(String result);

	protected abstract String getRequestUrl();

	protected void onPreLoad() {
	}

	/** Replaces the items with those of the answer. */
	protected void onComplate(String result) {
		// A null from loadData keeps the current items and leaves the adapter as it is.
		List<T> items = loadData(result);
		if (items != null) {
			// The list returned by loadData becomes the adapter's backing list itself, so later
			// changes to it show up in the adapter.
			mObjects = items;
			if (mListView instanceof ListView) {
				((ListView) mListView).setAdapter(this);
			}
		}
	}

	/** Loads from the start again; ignored while a request is running. */
	public void refresh() {
		// A second refresh during a load does nothing.
		if (isLoadOver) {
			// onPreLoad runs before the flag and the request, so a subclass sees isRefresh already
			// true.
			isRefresh = true;
			onPreLoad();
			isLoadOver = false;
			// requestString calls back onResponse or onErrorResponse on the UI thread, and only
			// while the fragment is added.
			requestString(getRequestUrl(), this);
		}
	}

	@Override
	public void onResponse(String response) {
		// The items are replaced before endLoad, so the loading flags still read as busy while
		// loadData runs.
		onComplate(response);
		endLoad();
	}

	@Override
	public void onErrorResponse(String error) {
		// Shows the failure message, for example "HTTP 404", and keeps the current items.
		ToastUtils.showToast(error);
		endLoad();
	}

	private void endLoad() {
		isRefresh = false;
		mPullRefresh = false;
		isLoadOver = true;
	}

	protected void addAll(Collection<? extends T> collection) {
		// Appends to the current items without notifying; a caller must call notifyDataSetChanged
		// afterwards.
		mObjects.addAll(collection);
	}

	public void notifyDataSetChanged() {
		dataSetObservable.notifyChanged();
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		dataSetObservable.registerObserver(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		dataSetObservable.unregisterObserver(observer);
	}

	@Override
	public int getCount() {
		return mObjects.size();
	}

	@Override
	public T getItem(int position) {
		return mObjects.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, which is why hasStableIds reports false.
		return position;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public int getItemViewType(int position) {
		// Every row has the one view type, which matches getViewTypeCount returning 1.
		return 0;
	}

	@Override
	public int getViewTypeCount() {
		return 1;
	}

	@Override
	public boolean isEmpty() {
		return getCount() == 0;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return true;
	}

	@Override
	public boolean isEnabled(int position) {
		return true;
	}

	public abstract View getView(int position, View convertView, ViewGroup parent);
}

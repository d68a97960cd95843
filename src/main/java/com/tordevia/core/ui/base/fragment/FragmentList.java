/*
 * A fragment that is itself the ListAdapter for the list or grid found at android.R.id.list, and
 * holds its items in mObjects. load() or refresh() starts a LoadTask. Its onPreExecute marks a
 * load as running and may swap the list for the loading view. Its doInBackground calls the
 * subclass's loadData away from the UI thread. Its onPostExecute hands the result to onComplate,
 * restores visibility, shows the no-data view and clears the state flags. Subclasses supply
 * loadData and getView. The mutators lock on objectsLock but do not notify observers, so callers
 * must call notifyDataSetChanged.
 */
package com.tordevia.core.ui.base.fragment;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tordevia.core.R;
import com.tordevia.core.log.Logger;
import com.tordevia.core.os.ThreadTask;
import com.tordevia.core.preference.PreferenceUtils;
import com.tordevia.core.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Observable;

public abstract class FragmentList<T> extends FragmentBase implements ListAdapter, IListObservable {

	/**
	 * Observers are registered here when the list view receives this fragment through setAdapter.
	 */
	private final DataSetObservable dataSetObservable = new DataSetObservable();
	protected List<T> mObjects = new ArrayList<T>();
	private final Object objectsLock = new Object();
	protected View mProgressView;
	protected boolean isRefresh = true;
	protected boolean isAutoLoading = false;
	public AbsListView mListView;
	protected List<T> mResult = new ArrayList<T>();

	/**
	 * True when the list had no adapter at the start of the current task, i.e. the first load into
	 * this view.
	 */
	protected boolean mHasFirstLoad;

	protected String mErrorMsg;
	protected TextView mNothing;
	protected boolean mNoDataTips = false;
	public boolean mPullRefresh;

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mListView = (AbsListView) view.findViewById(android.R.id.list);
		mProgressView = view.findViewById(R.id.loading);
		mNothing = (TextView) view.findViewById(R.id.nodata);
	}

	protected abstract List<T> loadData();

	public void load() {
		// Does not set isRefresh. Because that flag starts true, the first load still counts as a
		// refresh.
		if (isLoadOver) {
			new LoadTask(this).execute();
		}
	}

	protected void onPreLoad() {
	}

	protected void onComplate(List<T> result, String errorMsg) {
		if (!TextUtils.isEmpty(errorMsg)) {
			ToastUtils.showToast(errorMsg);
		} else {
			// Replaces the whole item list and sets the adapter again rather than notifying. On
			// error the old items stay shown.
			mObjects = result;
			if (mListView instanceof ListView) {
				((ListView) mListView).setAdapter(this);
			} else if (mListView instanceof GridView) {
				((GridView) mListView).setAdapter(this);
			}
		}
	}

	@Override
	public void refresh() {
		if (isLoadOver) {
			isRefresh = true;
			new LoadTask(this).execute();
		}
	}

	/**
	 * Appends to the same list in place; assigning it back leaves the reference unchanged.
	 */
	protected void addAll(T... items) {
		synchronized (objectsLock) {
			List<T> list = mObjects;
			for (T t : items) {
				list.add(t);
			}
			mObjects = list;
		}
	}

	protected void remove(int index) {
		synchronized (objectsLock) {
			mObjects.remove(index);
		}
	}

	protected void addAll(Collection<? extends T> collection) {
		synchronized (objectsLock) {
			mObjects.addAll(collection);
		}
	}

	protected void clear() {
		synchronized (objectsLock) {
			mObjects.clear();
		}
	}

	@Override
	public void notifyDataSetChanged() {
		dataSetObservable.notifyChanged();
	}

	public void notifyDataSetInvalidated() {
		dataSetObservable.notifyInvalidated();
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
		// Every item has id 0, which matches hasStableIds returning false.
		return 0;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public int getItemViewType(int position) {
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

	/**
	 * Stores the first visible index and the top pixel offset of the first child. Example: item 5
	 * scrolled 30 px above the top stores 5 and -30, so setSelectionFromTop can restore the exact
	 * scroll. With no child the offset is 0.
	 */
	protected final void saveCurrentPosition(String key, String topkey) {
		if (mListView != null) {
			int position = mListView.getFirstVisiblePosition();
			View v = mListView.getChildAt(0);
			int top = v != null ? v.getTop() : 0;
			PreferenceUtils.putInt(topkey, top);
			PreferenceUtils.putInt(key, position);
		}
	}

	protected final void restorePosition(String key, String topkey) {
		if (mListView != null) {
			// Only a ListView is restored; a grid is left as it is. Missing keys default to
			// position 0 and offset 0.
			if (mListView instanceof ListView) {
				((ListView) mListView).setSelectionFromTop(PreferenceUtils.getInt(key, 0),
						PreferenceUtils.getInt(topkey, 0));
			}
		}
	}

	@Override
	public void update(Observable observable, Object data) {
	}

	public abstract View getView(int position, View convertView, ViewGroup parent);

	/**
	 * Holds the fragment directly and reads and writes its fields between the three stages of the
	 * task.
	 */
	public static class LoadTask extends ThreadTask<Void, Void, List> {

		private FragmentList list;

		protected LoadTask(FragmentList list) {
			this.list = list;
		}

		@Override
		protected void onPreExecute() {
			list.mHasFirstLoad = list.mListView != null && list.mListView.getAdapter() == null;
			list.isLoadOver = false;
			// The loading view replaces the list only on a refresh that is also the first load
			// into this view; later pages keep the list visible.
			if (list.isRefresh && list.mProgressView != null && list.mListView != null && list.mHasFirstLoad) {
				list.mListView.setVisibility(View.GONE);
				list.mProgressView.setVisibility(View.VISIBLE);
				if (list.mNothing != null) {
					list.mNothing.setVisibility(View.GONE);
				}
			}
			list.onPreLoad();
			// Reset after onPreLoad, so each run starts with no error, and doInBackground can set
			// one.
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
			// A failed load returns null; it becomes an empty list, so onComplate never receives
			// null.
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

			// The no-data view appears only after a refresh that leaves mObjects empty. A failed
			// refresh over old items, or a page load that adds nothing, keeps it hidden.
			if (list.isRefresh && list.mNothing != null && list.mObjects.size() == 0) {
				list.mNothing.setVisibility(View.VISIBLE);
			} else {
				if (!(list.mNoDataTips || list.mHasFirstLoad)) {
					list.mNoDataTips = true;
				}
			}

			// After the first finished task isRefresh is false, so later load() calls count as
			// page loads until refresh() sets it again.
			if (list.isRefresh) {
				list.isRefresh = false;
				list.mNoDataTips = false;
			}

			// Cleared last, so a new load can start only once this result has been fully applied.
			list.isLoadOver = true;
			list.isAutoLoading = false;
			list.mPullRefresh = false;
		}
	}
}

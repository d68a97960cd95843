/*
 * Loads a list in pages on top of FragmentList. loadData asks the subclass's onPaged for
 * mPageCount items starting at item offset mPageIndex, and onPreLoad resets that offset on a
 * refresh. onComplate advances the offset, decides whether more pages remain, and either replaces
 * or appends the data. When scrolling comes to rest near the end, load() runs again while
 * isLoadOver is set and no end has been reached; isLoadOver is cleared at each request and set
 * again in onComplate. On a ListView, a footer with a progress indicator is kept while more pages
 * may follow and is removed at the end.
 */
package com.tordevia.player.ui.base.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;

import com.tordevia.core.log.Logger;
import com.tordevia.core.ui.base.fragment.FragmentList;
import com.tordevia.core.utils.ToastUtils;
import com.tordevia.player.R;

import java.util.List;

public abstract class FragmentPage<T> extends FragmentList<T> implements OnScrollListener, OnItemClickListener {
	/**
	 * An item offset, not a page number; it grows by the number of items each load adds.
	 */
	protected int mPageIndex = 0;
	protected int mPageCount = 20;
	protected boolean mPageEnd;
	/**
	 * Only used to detect the end when a total is known in mCount.
	 */
	protected int mPage = 1;
    protected boolean mCheckCountEnable = true;
    protected View mFooterLinearLayout;
	protected View mFooterText;
	protected View mFooterProgressbar;
	/**
	 * -1 means the total is unknown, so the end is detected by a short page instead.
	 */
	protected int mCount = -1;

    @Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mListView.setOnScrollListener(this);
    }

	@Override
	protected List<T> loadData() {
		return onPaged(mPageIndex, mPageCount);
	}
	
	@Override
	protected void onPreLoad() {
		if (isRefresh) {
			mPageIndex = 0;
			mPage = 1;
		}
	}

	@Override
	protected void onComplate(List<T> list, String errorMessage) {
		if (!TextUtils.isEmpty(errorMessage)) {
			ToastUtils.showToast(errorMessage);
		} else if (list != null) {
			int count = list.size();
			mPage++;
			// With mPageCount 20 and an unknown total, a page of 12 items marks the end. With
			// mCount 45, after the second page mPage is 3 and 40 < 45, so loading continues; after
			// the third page mPage is 4 and 60 >= 45, so it ends.
			if (mCount == -1) {
				if (list.size() < mPageCount)
					mPageEnd = true;
				else
					mPageEnd = false;
			} else {
				if ((mPage - 1) * mPageCount >= mCount) {
					mPageEnd = true;
				} else {
					mPageEnd = false;
				}
			}
			if (isRefresh) {
				mObjects = list;

				if (mListView instanceof android.widget.ListView) {
					if (mPageEnd) {
						if (mFooterLinearLayout != null)
							((android.widget.ListView) mListView).removeFooterView(mFooterLinearLayout);
					} else {
						if (mFooterLinearLayout == null) {
							mFooterLinearLayout = mInflater.inflate(R.layout.widget_listview_footer_progress, null);
						}
						// The footer stays hidden until autoLoadMore shows it during a request. It
						// is removed before being added so that it never appears twice.
						mFooterLinearLayout.setVisibility(View.GONE);
						// A later refresh finds the footer still added; it is added once.
						((android.widget.ListView) mListView).removeFooterView(mFooterLinearLayout);
						((android.widget.ListView) mListView).addFooterView(mFooterLinearLayout);
					}
				}

				if (mListView instanceof android.widget.ListView) {
					try {
						((android.widget.ListView) mListView).setAdapter(this);
					} catch (RuntimeException e) {
						Logger.e(e);
					}
				} else if (mListView instanceof GridView) {
					((GridView) mListView).setAdapter(this);
				}

				// On a refresh with count checking on, a short page leaves mPageIndex at the 0 set
				// by onPreLoad. Otherwise the offset advances by the returned count, or by a full
				// page when checking is off.
				if (count < mPageCount && mCheckCountEnable) {
				} else {
					if (mCheckCountEnable) {
						mPageIndex += count;
					} else {
						mPageIndex += mPageCount;
					}
				}
			} else {
				if (mCheckCountEnable) {
					mPageIndex += count;
				} else {
					mPageIndex += mPageCount;
				}
				addAll(list);
				// The list passed in is emptied once its items have been appended.
				list.clear();				
				if (mPageEnd) {
					if (mFooterLinearLayout != null)
						((android.widget.ListView) mListView).removeFooterView(mFooterLinearLayout);
				} else {
					if (mFooterLinearLayout != null)
						mFooterLinearLayout.setVisibility(View.GONE);
				}
				notifyDataSetChanged();
			}
		}
		// This is set even after an error or a null list, so a failed request does not stop later
		// automatic loading.
		isLoadOver = true;
	}

	protected abstract List<T> onPaged(int index, int count);

    /**
     * 设置是否按实际返回条数推进分页索引
     *
     * @param enable
     * 是否启用
     */
    public void setCheckEnable(boolean enable) {
        // When false, each page advances the offset by mPageCount even if fewer items came back.
        mCheckCountEnable = enable;
    }

    @Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Only the idle state starts a load; touch scrolls and flings are ignored until scrolling
		// stops.
		switch (scrollState) {
		case OnScrollListener.SCROLL_STATE_IDLE:
			autoLoadMore();
			break;
		case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			break;
		case OnScrollListener.SCROLL_STATE_FLING:
			break;
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	protected boolean hasPageEnd() {
		return mPageEnd;
	}
	
	protected void autoLoadMore() {
		// A load starts once the last visible position reaches one of the last three positions
		// counted by getCount. For example, with getCount 21 a load starts at position 18 or
		// later.
		if (isLoadOver && mListView != null && mListView.getLastVisiblePosition() > 0 && mListView.getLastVisiblePosition() >= mListView.getCount() - 3) {
			if (!hasPageEnd()) {
				load();
				// The flag is cleared after load() is called and set again by onComplate, so
				// repeated idle events cannot start overlapping requests.
				isLoadOver = false;
				if (mFooterLinearLayout != null)
					mFooterLinearLayout.setVisibility(View.VISIBLE);
			} else {
				if (mFooterLinearLayout != null)
					((android.widget.ListView) mListView).removeFooterView(mFooterLinearLayout);
			}
		}
	}
}

/*
 * Adds offset paging to FragmentList. loadData passes mPageIndex (the offset of the next item) and
 * mPageCount (the page size) to onPaged. A refresh resets the offset. onComplate then either
 * replaces the items (refresh) or appends them (a later page), moves the offset forward, and adds
 * or removes a footer view whose click listener receives this fragment.
 */
package com.tordevia.core.ui.base.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.tordevia.core.R;
import com.tordevia.core.utils.IsUtils;
import com.tordevia.core.utils.ToastUtils;

import java.util.List;

import unnamed.FooterRetryClickListener;

public abstract class FragmentPage<T> extends FragmentList<T> implements AdapterView.OnItemClickListener {

	/**
	 * Hides FragmentList's field. onViewCreated fills it by casting the inherited view, so the
	 * layout must use a ListView; a GridView would throw ClassCastException.
	 */
	protected ListView mListView;
	protected int mPageIndex = 0; // 从0开始
	protected int mPageCount = 20; // 默认每页显示条数
	protected int mPage = 1; // 一页
	public View mFooterProgressbar;
	public View mFooterText;
	/**
	 * 返回的条数跟mPageCount比较,大于这个时判断是否还有下页.
	 */
	protected boolean mCheckCountEnable = true;

	protected LinearLayout mFooterLinearLayout;

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mListView = (ListView) super.mListView;
	}

	@Override
	protected List<T> loadData() {
		return onPaged(mPageIndex, mPageCount);
	}

	@Override
	public void onPreLoad() {
		// A refresh restarts from offset 0 and page 1.
		if (isRefresh) {
			mPageIndex = 0;
			mPage = 1;
		}
	}

	@Override
	public void onComplate(List<T> result, String errorMsg) {
		// An error or an empty result leaves the items, the offset, mPage and the footer
		// unchanged.
		if (!TextUtils.isEmpty(errorMsg)) {
			ToastUtils.showToast(errorMsg);
		} else {
			int countSize = result.size();
			if (!IsUtils.isNullOrEmpty(result)) {
				mPage++;

				if (isRefresh) {
					mObjects = result;

					mListView.setAdapter(this);
					// On a refresh the footer appears only when a full page came back, or when the
					// count check is off. Example: with mPageCount 20, 20 results move the offset
					// to 20 and add the footer; 12 results leave the offset at 0 and add no
					// footer.
					if (countSize >= mPageCount || !mCheckCountEnable) {
						if (mCheckCountEnable) {
							mPageIndex += countSize;
						} else {
							mPageIndex += mPageCount;
						}
						if (mFooterLinearLayout == null) {
							mFooterLinearLayout = (LinearLayout) mInflater.inflate(R.layout.include_list_footer, null);
							mFooterText = mFooterLinearLayout.findViewById(R.id.refresh_list_footer_text);
							mFooterProgressbar = mFooterLinearLayout.findViewById(R.id.refresh_list_footer_progressbar);

							mFooterLinearLayout.setOnClickListener(new FooterRetryClickListener(FragmentPage.this));
						}

						if (mListView != null) {
							// A later refresh finds the footer still added; it is added once.
							mListView.removeFooterView(mFooterLinearLayout);
							mListView.addFooterView(mFooterLinearLayout);
						}
					}
				} else {
					// With the check on, the offset moves by the number of items received; with it
					// off, by a full page whatever the count.
					if (mCheckCountEnable) {
						mPageIndex += countSize;
					} else {
						mPageIndex += mPageCount;
					}

					addAll(result);
					// The items are already copied into mObjects, so clearing the result only
					// empties the list that onPaged returned.
					result.clear();
					// A short page ends the list. Example: 7 of 20 with the footer present removes
					// the footer. Otherwise the footer goes back to showing its text instead of
					// the progress bar.
					if (mCheckCountEnable && countSize < mPageCount && mListView.getFooterViewsCount() == 1) {
						mListView.removeFooterView(mFooterLinearLayout);
					} else {
						if (mFooterText != null) {
							mFooterText.setVisibility(View.VISIBLE);
						}
						if (mFooterProgressbar != null) {
							mFooterProgressbar.setVisibility(View.GONE);
						}

					}
					// Only this append path notifies; the refresh path relies on setAdapter.
					notifyDataSetChanged();
				}
			}
		}
	}

	protected abstract List<T> onPaged(int pageIndex, int pageCount);

	public void setCheckEnable(boolean checkCountEnable) {
		mCheckCountEnable = checkCountEnable;
	}
}

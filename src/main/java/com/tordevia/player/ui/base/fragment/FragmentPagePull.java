/*
 * Adds pull-to-refresh to paged loading. If the layout's list is a PullToRefreshListView, its
 * refresh listener is wired to this fragment, and every completed load, whether it succeeded or
 * failed, ends the refresh indicator. Row clicks are shifted past the header rows before they
 * reach onPullItemClick.
 */
package com.tordevia.player.ui.base.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.tordevia.core.ui.view.PullToRefreshListView;

import java.util.List;

import unnamed.PullRefreshListener;

public abstract class FragmentPagePull<T> extends FragmentPage<T> {
    protected PullToRefreshListView mPullListView;

    /**
     * 启用 下拉刷新功能
     *
     * @param fragment
     * 需要启用下拉刷新的 Fragment
     */
    public static void enablePullRefresh(FragmentPagePull fragment) {
        // Sets the inherited mPullRefresh flag on the given fragment.
        fragment.mPullRefresh = true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        View listView = view.findViewById(android.R.id.list);
        // If the list is of any other type, mPullListView stays null and no pull listener is
        // attached.
        if(listView instanceof PullToRefreshListView) {
            mPullListView = (PullToRefreshListView) listView;
            if (mPullListView != null) {
                mPullListView.setOnItemClickListener(this);
                mPullListView.setOnRefreshListener(new PullRefreshListener(this));
            }
        }
    }

    @Override
    public void onComplate(List<T> list, String errorMessage) {
        super.onComplate(list, errorMessage);
        // Called after the superclass has updated the data, so the indicator closes only once the
        // new rows are in place.
        if(mPullListView != null)
            mPullListView.onRefreshComplete();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 去除 Header 偏移位置
        if (mPullListView.getHeaderViewsCount() > 0) {
            // With one header, a tap at position 1 becomes item 0, and a tap on the header at
            // position 0 becomes -1 and is dropped below.
            position -= mPullListView.getHeaderViewsCount();
        }
        // 对与 Header 位置的项不进行处理
        if(position >= 0) {
            onPullItemClick(parent, view, position, id);
        }
    }

    /**
     * 列表点击回调，位置已去除 Header 偏移
     * @param parent
     * @param view
     * @param position
     * 子项位置
     * @param id
     */
    protected abstract void onPullItemClick(AdapterView<?> parent, View view, int position, long id);
}

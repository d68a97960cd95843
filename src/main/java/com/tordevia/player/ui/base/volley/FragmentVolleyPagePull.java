/*
 * Adds pull-to-refresh to the paged list. When the view with the list id is a
 * PullToRefreshListView, it gets this fragment as item-click handler and a
 * VolleyPullRefreshListener, and each completed load ends its refresh animation.
 */
package com.tordevia.player.ui.base.volley;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.tordevia.core.ui.view.PullToRefreshListView;

import unnamed.VolleyPullRefreshListener;

public abstract class FragmentVolleyPagePull<T> extends FragmentVolleyPage<T> implements AdapterView.OnItemClickListener {
	protected PullToRefreshListView mPullListView;
	
	/**
	 * 打开下拉刷新
	 * */
	public static void setPullRefresh(FragmentVolleyPagePull fragement) {
		fragement.mPullRefresh = true;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedState) {
		super.onViewCreated(view, savedState);
		mPullListView = (PullToRefreshListView) view.findViewById(android.R.id.list);
		if (mPullListView != null) {
			mPullListView.setOnItemClickListener(this);
			mPullListView.setOnRefreshListener(new VolleyPullRefreshListener(this));
		}
	}
	
	@Override
	protected void onComplate(String result) {
		super.onComplate(result);
		if(mPullListView != null){
			mPullListView.onRefreshComplete();
		}
	}
	
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions include header rows. With one header, a tap at 3 reaches onPullItemClick as 2,
		// and a tap on the header becomes -1 and is dropped.
		if(mPullListView.getHeaderViewsCount() > 0){
			position = position - mPullListView.getHeaderViewsCount();
		}
		if (position >= 0) {
			onPullItemClick(parent, view, position, id);
		}
	}
	
	/** 简化刷新 **/
	@Override
	public void refresh(){
		if (mPullListView != null) {
			mPullListView.performRefresh();
		}
	}
	
	/** 不带下拉操作的刷新 **/
	public void supperRefresh() {
		// Ignored while a request is in flight; isRefresh is set before onPreLoad so the page
		// counters restart at the first page.
		if (isLoadOver) {
			isRefresh = true;
			onPreLoad();
			requestString(getRequestUrl(), this);
		}
	}
	
	/*** 列表项点击处理(已扣除头部视图数量) * */
	protected abstract void onPullItemClick(AdapterView<?> parent, View view,int position, long id);
}

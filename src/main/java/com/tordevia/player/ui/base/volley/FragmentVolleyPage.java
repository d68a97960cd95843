/*
 * Pages a list fragment's remote data. Each response is parsed by loadData and checked against the
 * page size, or a known total, to decide whether more pages exist. On refresh it replaces the
 * list; otherwise it is appended. Stopping a scroll near the bottom calls autoLoadMore, which
 * requests getRequestUrl and shows a progress footer that is hidden or removed when the response
 * lands. onPreLoad resets the counters when isRefresh is set, so a refresh restarts from the first
 * page.
 */
package com.tordevia.player.ui.base.volley;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.tordevia.core.ui.base.volley.FragmentVolleyList;
import com.tordevia.player.R;

import java.util.List;

@SuppressWarnings({ "unchecked", "rawtypes" })
public abstract class FragmentVolleyPage<T> extends FragmentVolleyList<T> implements AbsListView.OnScrollListener {
	//请求索引
	protected int mPageIndex = 0;
	//每页数量
	protected int mPageCount = 20;
	//页码
	protected int mPage = 1;
	//总数量,-1表示未知
	protected int mCount = -1;
	//是否开启总数验证
	protected boolean mCheckCountEnable = true;
	
	protected boolean mPageEnd;
	protected ListView mListView;
	protected View mFooterText;
	protected View mFooterProgressbar;
	protected View mFooterLinearLayout;
	
	/** 初始化列表及滚动监听 */
	@Override
	public void onViewCreated(View view, Bundle savedState) {
		super.onViewCreated(view, savedState);
		// Recasts the parent's list field to a ListView and keeps it in this class's own field,
		// which hides the parent's field.
		mListView = (ListView) super.mListView;
		mListView.setOnScrollListener(this);
		
	}
	
	/** 请求处理 */
	@Override
	protected void onPreLoad() {
		super.onPreLoad();
		//刷新
		if(isRefresh){
			mPageIndex = 0;
			mPage = 1;
		}
	}
	
	/** 数据返回处理 */
	@Override
	protected void onComplate(String result) {
		//加载成功后解析数据
		List<T> objs = loadData(result);
		//数据验证
		if(objs != null){
			//获取当前请求数量
			int reqCount = objs.size();
			//页码自增
			mPage++;
			//未知总数时按本页数量判断,否则按总数判断
			if(mCount == -1){
				// With an unknown total, a short page marks the end: 13 rows against a page size
				// of 20 sets mPageEnd.
				if(objs.size() < mPageCount){
					mPageEnd = true;
				}else{
					mPageEnd = false;
				}
			}else{
				// mPage was already advanced, so mPage-1 pages have arrived: with 45 in total and
				// 20 per page the check sees 20, 40, then 60 >= 45, ending after the third page.
				if((mPage-1)*mPageCount >= mCount){
					mPageEnd = true;
				}else{
					mPageEnd = false;
				}
			}
			//初始化显示数据
			if(isRefresh){
				mObjects = objs;
				//尾部视图
				if (mListView instanceof ListView) {
					if(mPageEnd){
						if(mFooterLinearLayout != null){
							((ListView) mListView).removeFooterView(mFooterLinearLayout);
						}
					}else{
						if(mFooterLinearLayout == null){
							mFooterLinearLayout = mInflater.inflate(R.layout.listview_footer_progressbar, null);
						}
						mFooterLinearLayout.setVisibility(View.GONE);
						// A later refresh finds the footer still added; it is added once.
						((ListView) mListView).removeFooterView(mFooterLinearLayout);
						((ListView) mListView).addFooterView(mFooterLinearLayout);
					}
				}
				// The fragment is its own adapter, so addAll and notifyDataSetChanged act on the
				// data this list shows.
				mListView.setAdapter(this);
				//没有更多数据时,分页跳过加载
				if(reqCount < mPageCount && mCheckCountEnable){
				}else{
					// Reached after a full first page, or with checking off; a short first page
					// with checking on leaves mPageIndex where onPreLoad reset it.
					if(mCheckCountEnable){
						mPageIndex += reqCount;
					}else{
						mPageIndex += mPageCount;
					}
				}
			}else{
				if(mCheckCountEnable){
					mPageIndex += reqCount;
				}else{
					mPageIndex += mPageCount;
				}
				//追加数据
				addAll(objs);
				objs.clear();
				if(mPageEnd){
					if(mFooterLinearLayout != null){
						((ListView) mListView).removeFooterView(mFooterLinearLayout);
					}
				}else{
					if(mFooterLinearLayout != null){
						mFooterLinearLayout.setVisibility(View.GONE);
					}
				}
				notifyDataSetChanged();
			}
		}
	}
	
	/**
	 * 是否开启数据量验证
	 * @param checkEnable true开启(默认)/false关闭
	 * **/
	public void setCheckEnable(boolean checkEnable) {
		mCheckCountEnable = checkEnable;
	}
	
	/**
	 * 滚动事件处理
	 * **/
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			//自动加载更多
			autoLoadMore();
			break;
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {}
	
	/**
	 * 数据加载完毕处理
	 * **/
	protected boolean hasPageEnd(){
		return mPageEnd;
	}
	
	/**
	 * 自动加载更多
	 * **/
	protected void autoLoadMore() {
		// Runs only when no request is in flight and the last visible row is within the final
		// three of getCount, which counts the footer; a last visible position of 0 never triggers
		// it.
		if (isLoadOver && mListView != null && mListView.getLastVisiblePosition() > 0 && mListView.getLastVisiblePosition() >= mListView.getCount()-3) {
			//页码小于最大页数
			if(!hasPageEnd()){
				requestString(getRequestUrl(), this);
				// Cleared so further idle scroll events cannot start a second request before this
				// one completes.
				isLoadOver = false;
				if(mFooterLinearLayout != null){
					mFooterLinearLayout.setVisibility(View.VISIBLE);
				}
			}else{
				if(mFooterLinearLayout != null){
					((ListView) mListView).removeFooterView(mFooterLinearLayout);
				}
			}
		}
	}
}

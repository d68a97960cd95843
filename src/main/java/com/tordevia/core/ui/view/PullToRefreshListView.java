package com.tordevia.core.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.tordevia.core.R;

/**
 * A ListView whose header row appears when the list, scrolled to its top, is pulled down. Pulled
 * far enough and released, it shows "refreshing" and calls the OnRefreshListener until
 * onRefreshComplete.
 */
public class PullToRefreshListView extends ListView {

	public interface OnRefreshListener {
		void onRefresh();
	}

	/** How far, in pixels, the list must be pulled before a release refreshes. */
	private static final int PULL_DISTANCE = 80;

	private final View mHeaderContent;
	private final View mHeaderProgress;
	private final TextView mHeaderTips;
	private OnRefreshListener mOnRefreshListener;
	private boolean mRefreshing;
	private float mDownY = -1;

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		View header = LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_header, this, false);
		mHeaderContent = header.findViewById(R.id.head_contentLayout);
		mHeaderProgress = header.findViewById(R.id.head_progressBar);
		mHeaderTips = (TextView) header.findViewById(R.id.head_tipsTextView);
		mHeaderContent.setVisibility(View.GONE);
		addHeaderView(header, null, false);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mOnRefreshListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!mRefreshing) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mDownY = getFirstVisiblePosition() == 0 ? event.getY() : -1;
				break;
			case MotionEvent.ACTION_MOVE:
				if (mDownY >= 0 && event.getY() > mDownY) {
					mHeaderContent.setVisibility(View.VISIBLE);
					mHeaderTips.setText(event.getY() - mDownY >= PULL_DISTANCE ? R.string.pull_to_refresh_release
							: R.string.pull_to_refresh_pull);
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (mDownY >= 0 && event.getY() - mDownY >= PULL_DISTANCE
						&& event.getAction() == MotionEvent.ACTION_UP) {
					performRefresh();
				} else {
					mHeaderContent.setVisibility(View.GONE);
				}
				mDownY = -1;
				break;
			}
		}
		return super.onTouchEvent(event);
	}

	/** Shows the refreshing header and calls the listener, as a pull would. */
	public void performRefresh() {
		mRefreshing = true;
		mHeaderContent.setVisibility(View.VISIBLE);
		mHeaderProgress.setVisibility(View.VISIBLE);
		mHeaderTips.setText(R.string.pull_to_refresh_refreshing);
		setSelection(0);
		if (mOnRefreshListener != null) {
			mOnRefreshListener.onRefresh();
		}
	}

	/** Hides the header again. */
	public void onRefreshComplete() {
		mRefreshing = false;
		mHeaderProgress.setVisibility(View.GONE);
		mHeaderContent.setVisibility(View.GONE);
	}
}

/*
 * Draws one dot per page of the attached ViewPager, centred across the view, and fills the dot of
 * the current page. Attaching a pager makes this indicator the pager's page-change listener. Each
 * selection then moves the filled dot and redraws, and every pager callback is passed on to the
 * optional outer listener. SavedState carries the current index through a save and restore of the
 * view's state.
 */
package com.tordevia.player.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import unnamed.CirclePageIndicatorSavedStateCreator;

/**
 * A row of dots under a ViewPager, the current page's dot filled.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

	private final Paint mPaintPage = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mPaintFill = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float mRadius;
	private ViewPager mViewPager;
	private ViewPager.OnPageChangeListener mListener;
	private int mCurrentPage;

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The radius is 4dp in pixels; at density 2 it is 8px, and it also sets the dot spacing
		// and the view height.
		mRadius = 4 * context.getResources().getDisplayMetrics().density;
		// Dots for other pages use half-transparent white, so the current page's solid white dot
		// stands out.
		mPaintPage.setColor(Color.argb(0x88, 0xff, 0xff, 0xff));
		mPaintFill.setColor(Color.WHITE);
	}

	public void setViewPager(ViewPager view) {
		mViewPager = view;
		// This replaces any listener already on the pager, so outer code must register through
		// this class's setOnPageChangeListener to keep getting events.
		mViewPager.setOnPageChangeListener(this);
		mCurrentPage = mViewPager.getCurrentItem();
		invalidate();
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		mListener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The height is one dot's diameter plus vertical padding plus one pixel (radius 8, no
		// padding gives 17). The width comes from the parent's spec.
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				(int) (mRadius * 2 + getPaddingTop() + getPaddingBottom() + 1));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// With no pager or no adapter, the count is 0 and nothing is drawn.
		int count = mViewPager == null || mViewPager.getAdapter() == null ? 0 : mViewPager.getAdapter().getCount();
		if (count == 0) {
			return;
		}
		float spacing = mRadius * 3;
		// Dot centres are 3 radii apart, and left is the first centre, chosen to centre the row.
		// Width 100, radius 8, 3 pages: spacing 24, span 48, centres at 26, 50 and 74.
		float left = (getWidth() - spacing * (count - 1)) / 2f;
		float cy = getPaddingTop() + mRadius;
		for (int i = 0; i < count; i++) {
			canvas.drawCircle(left + i * spacing, cy, mRadius, i == mCurrentPage ? mPaintFill : mPaintPage);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (mListener != null) {
			mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		// Only a selection moves the filled dot; scroll progress in onPageScrolled draws nothing.
		mCurrentPage = position;
		invalidate();
		if (mListener != null) {
			mListener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (mListener != null) {
			mListener.onPageScrollStateChanged(state);
		}
	}

	@Override
	public Parcelable onSaveInstanceState() {
		return new SavedState(super.onSaveInstanceState(), mCurrentPage);
	}

	@Override
	public void onRestoreInstanceState(Parcelable state) {
		SavedState savedState = (SavedState) state;
		super.onRestoreInstanceState(savedState.getSuperState());
		mCurrentPage = savedState.currentPage;
		invalidate();
	}

	public static class SavedState extends BaseSavedState {

		public static final Parcelable.Creator<SavedState> CREATOR = new CirclePageIndicatorSavedStateCreator();

		int currentPage;

		SavedState(Parcelable superState, int currentPage) {
			super(superState);
			this.currentPage = currentPage;
		}

		/**
		 * Reads in the same order writeToParcel writes: the super state first, then the page
		 * index.
		 */
		public SavedState(Parcel in) {
			super(in);
			currentPage = in.readInt();
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			super.writeToParcel(dest, flags);
			dest.writeInt(currentPage);
		}
	}
}

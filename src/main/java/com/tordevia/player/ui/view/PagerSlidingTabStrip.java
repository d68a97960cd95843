/*
 * Shows one TextView tab per page of an attached ViewPager in a horizontally scrolling row, and
 * draws an underline beneath the current tab. setViewPager installs a page-change listener built
 * with this strip, then builds the tabs from the adapter's page titles. The static accessors let
 * code outside the class read the pager and the tab container, set the current position and offset
 * that onDraw reads, and scroll the row to a tab. onDraw slides the underline between the current
 * tab and the next one by that offset. The current position is kept through a save and restore of
 * the view's state.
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
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.PagerSlidingTabStripSavedStateCreator;
import unnamed.TabClickListener;
import unnamed.TabStripPageChangeListener;

/**
 * A scrolling row of tabs, one per page of a ViewPager, with a line under the current one that
 * follows the pager as it scrolls.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

	/**
	 * setOnPageChangeListener only stores this listener, and nothing in this class calls it; any
	 * forwarding is left to code that reads this public field.
	 */
	public ViewPager.OnPageChangeListener delegatePageListener;

	private final LinearLayout tabsContainer;
	private final Paint rectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final int indicatorHeight;
	private final int tabPadding;
	private ViewPager pager;
	private int currentPosition = 0;
	/**
	 * This is the fraction of the way the underline has moved toward the next tab. onDraw blends
	 * toward the next tab only while it is above 0.
	 */
	private float currentPositionOffset = 0f;
	/**
	 * This is the last target passed to scrollTo, so repeated calls for the same position don't
	 * scroll again.
	 */
	private int lastScrollX = 0;

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		// fillViewport stretches the tab container to at least the strip's width when the tabs
		// together are narrower.
		setFillViewport(true);
		setHorizontalScrollBarEnabled(false);
		tabsContainer = new LinearLayout(context);
		tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
		addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		float density = context.getResources().getDisplayMetrics().density;
		// These are 3dp and 16dp in pixels; at density 2 they are 6px and 32px.
		indicatorHeight = (int) (3 * density);
		tabPadding = (int) (16 * density);
		rectPaint.setColor(Color.rgb(0x1e, 0x88, 0xe5));
	}

	public static ViewPager getPager(PagerSlidingTabStrip strip) {
		return strip.pager;
	}

	public static void setCurrentPosition(PagerSlidingTabStrip strip, int position) {
		strip.currentPosition = position;
	}

	public static void setCurrentPositionOffset(PagerSlidingTabStrip strip, float offset) {
		strip.currentPositionOffset = offset;
	}

	public static LinearLayout getTabsContainer(PagerSlidingTabStrip strip) {
		return strip.tabsContainer;
	}

	/** Scrolls so that the tab, moved on by offset pixels, sits near the left edge. */
	public static void scrollToChild(PagerSlidingTabStrip strip, int position, int offset) {
		// Before any tabs are built there is nothing to scroll to.
		if (strip.tabsContainer.getChildCount() == 0) {
			return;
		}
		int newScrollX = strip.tabsContainer.getChildAt(position).getLeft() + offset;
		// Past the very start, the target is pulled back by three tab paddings so part of the
		// previous tab stays in view. A tab at left 400 with padding 32 scrolls to 304, while the
		// first tab at offset 0 scrolls to 0.
		if (position > 0 || offset > 0) {
			newScrollX -= strip.tabPadding * 3;
		}
		if (newScrollX != strip.lastScrollX) {
			strip.lastScrollX = newScrollX;
			strip.scrollTo(newScrollX, 0);
		}
	}

	public void setViewPager(ViewPager pager) {
		this.pager = pager;
		// This replaces any listener the pager already had.
		pager.setOnPageChangeListener(new TabStripPageChangeListener(this));
		notifyDataSetChanged();
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.delegatePageListener = listener;
	}

	/** Builds one tab per page, titled by the adapter's page title. */
	private void notifyDataSetChanged() {
		// Old tabs are removed first, so building again after an adapter change doesn't duplicate
		// tabs.
		tabsContainer.removeAllViews();
		int count = pager.getAdapter().getCount();
		for (int i = 0; i < count; i++) {
			TextView tab = new TextView(getContext());
			tab.setText(pager.getAdapter().getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setSingleLine();
			tab.setPadding(tabPadding, 0, tabPadding, 0);
			tab.setFocusable(true);
			// Each tab's click listener is given that tab's page index.
			tab.setOnClickListener(new TabClickListener(this, i));
			tabsContainer.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		}
		// The underline starts at the pager's current page, not at the first tab.
		currentPosition = pager.getCurrentItem();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (tabsContainer.getChildCount() == 0) {
			return;
		}
		View current = tabsContainer.getChildAt(currentPosition);
		float left = current.getLeft();
		float right = current.getRight();
		// The last tab has no next tab, so the underline stays on it whatever the offset.
		if (currentPositionOffset > 0f && currentPosition < tabsContainer.getChildCount() - 1) {
			View next = tabsContainer.getChildAt(currentPosition + 1);
			// This interpolates both edges linearly. With the current tab at 0–100, the next at
			// 100–250 and an offset of 0.5, the underline spans 50–175.
			left = currentPositionOffset * next.getLeft() + (1f - currentPositionOffset) * left;
			right = currentPositionOffset * next.getRight() + (1f - currentPositionOffset) * right;
		}
		// The underline fills the bottom indicatorHeight pixels of the strip.
		canvas.drawRect(left, getHeight() - indicatorHeight, right, getHeight(), rectPaint);
	}

	@Override
	public Parcelable onSaveInstanceState() {
		return new SavedState(super.onSaveInstanceState(), currentPosition);
	}

	@Override
	public void onRestoreInstanceState(Parcelable state) {
		SavedState savedState = (SavedState) state;
		super.onRestoreInstanceState(savedState.getSuperState());
		currentPosition = savedState.currentPosition;
		// A new layout is requested rather than only a redraw.
		requestLayout();
	}

	public static class SavedState extends BaseSavedState {

		public static final Parcelable.Creator<SavedState> CREATOR = new PagerSlidingTabStripSavedStateCreator();

		int currentPosition;

		SavedState(Parcelable superState, int currentPosition) {
			super(superState);
			this.currentPosition = currentPosition;
		}

		/**
		 * Reads in the same order writeToParcel writes: the super state, then the position.
		 */
		public SavedState(Parcel in) {
			super(in);
			currentPosition = in.readInt();
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			super.writeToParcel(dest, flags);
			dest.writeInt(currentPosition);
		}
	}
}

/*
 * Lays its single content view over the whole area and moves it sideways by scrolling itself. A
 * scroll x of minus the behind width shows the menu (page 0), and 0 shows the content (page 1).
 * Every scrollTo also moves the CustomViewBehind, tells a SlidingMenu parent how open the menu is
 * and reports progress to the outer listener. A page change goes to the internal listener before
 * the outer one. A drag may start from the margin, from anywhere, or from anywhere while the menu
 * is open; on release, fling speed or how far the menu is open picks the page. setCustomViewBehind
 * must come before any scroll or page change, since both read the behind view.
 */
package com.tordevia.player.ui.view.slidingmenu;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import unnamed.ChildrenToggleOnPageListener;
import unnamed.DecelerateQuartInterpolator;

/**
 * Holds the content above the menu. Its pages are 0 (menu open), 1 (content) and 2 (secondary
 * menu); it scrolls between them when told to or when dragged, as the touch mode allows.
 */
public class CustomViewAbove extends ViewGroup {

	public interface OnPageChangeListener {
		void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

		void onPageSelected(int position);
	}

	public static class SimpleOnPageChangeListener implements OnPageChangeListener {

		public SimpleOnPageChangeListener() {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
		}
	}

	/**
	 * This is the length in milliseconds of an animated page change.
	 */
	private static final int SCROLL_DURATION = 300;
	/**
	 * This is in pixels per second. A slower release is settled by how far the menu is open
	 * instead of by direction.
	 */
	private static final int MIN_FLING_VELOCITY = 400;

	private View mContent;
	private CustomViewBehind mViewBehind;
	private int mCurItem = 1;
	private int mTouchMode = SlidingMenu.TOUCHMODE_MARGIN;
	private final Scroller mScroller;
	private final int mTouchSlop;
	/**
	 * This is 48dp in pixels, 96px at density 2.
	 */
	private final int mMarginThreshold;
	private OnPageChangeListener mOnPageChangeListener;
	/**
	 * On each page change this is told before the outer listener.
	 */
	private final OnPageChangeListener mInternalPageChangeListener = new ChildrenToggleOnPageListener(this);
	private float mDownX;
	private float mLastX;
	private boolean mDragging;
	private VelocityTracker mVelocityTracker;

	public CustomViewAbove(Context context) {
		super(context);
		mScroller = new Scroller(context, new DecelerateQuartInterpolator());
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mMarginThreshold = (int) (48 * context.getResources().getDisplayMetrics().density);
	}

	public static CustomViewBehind getBehindView(CustomViewAbove above) {
		return above.mViewBehind;
	}

	public void setCustomViewBehind(CustomViewBehind behind) {
		mViewBehind = behind;
	}

	public void setContent(View v) {
		if (mContent != null) {
			removeView(mContent);
		}
		mContent = v;
		addView(mContent);
	}

	public View getContent() {
		return mContent;
	}

	public void setOnPageChangeListener(OnPageChangeListener l) {
		mOnPageChangeListener = l;
	}

	public void setTouchMode(int mode) {
		mTouchMode = mode;
	}

	public int getCurrentItem() {
		return mCurItem;
	}

	/** Scrolls to the page; a secondary page is the content while there is no secondary menu. */
	public void setCurrentItem(int item, boolean smooth) {
		// The page is clamped to 0 or 1, so a request for 2 lands on the content and a negative
		// one opens the menu.
		item = Math.max(0, Math.min(1, item));
		// Setting the current page again still scrolls to it but fires no selection callbacks.
		boolean changed = item != mCurItem;
		mCurItem = item;
		int destX = item == 0 ? -mViewBehind.getBehindWidth() : 0;
		// When the view isn't shown, it jumps straight to the target and stops any running
		// animation.
		if (smooth && isShown()) {
			mScroller.startScroll(getScrollX(), 0, destX - getScrollX(), 0, SCROLL_DURATION);
			invalidate();
		} else {
			mScroller.abortAnimation();
			scrollTo(destX, 0);
		}
		if (changed) {
			mInternalPageChangeListener.onPageSelected(item);
			if (mOnPageChangeListener != null) {
				mOnPageChangeListener.onPageSelected(item);
			}
		}
	}

	@Override
	public void computeScroll() {
		// This runs on each frame while the scroller is active; postInvalidate asks for the next
		// frame until the animation ends.
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			postInvalidate();
		}
	}

	@Override
	public void scrollTo(int x, int y) {
		super.scrollTo(x, y);
		// The behind view follows every scroll, including drag steps and animation frames.
		mViewBehind.scrollBehindTo(x);
		int width = mViewBehind.getBehindWidth();
		// The open fraction is -x/width, so width 600 with x -300 gives 0.5. A zero width skips
		// the division.
		if (getParent() instanceof SlidingMenu && width > 0) {
			((SlidingMenu) getParent()).manageLayers(-x / (float) width);
		}
		// The offset is 1 + x/width and the pixels are width + x. Fully open (x -600, width 600)
		// gives 0 and 0; closed gives 1 and 600.
		if (mOnPageChangeListener != null && width > 0) {
			mOnPageChangeListener.onPageScrolled(0, 1 + x / (float) width, width + x);
		}
	}

	/** Whether a touch starting at x may drag: anywhere while the menu is open, else by touch mode. */
	private boolean allowsDragFrom(float x) {
		if (mCurItem == 0) {
			return true;
		}
		// In margin mode, only touches that went down within 48dp of the left edge may drag. Any
		// mode other than these two blocks drags from the content page.
		return mTouchMode == SlidingMenu.TOUCHMODE_FULLSCREEN
				|| (mTouchMode == SlidingMenu.TOUCHMODE_MARGIN && x <= mMarginThreshold);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// while the menu is open, touches on it pass through to the menu below
		if (mCurItem == 0 && ev.getAction() == MotionEvent.ACTION_DOWN && ev.getX() < -getScrollX()) {
			return false;
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = mLastX = ev.getX();
			mDragging = false;
			// Taking the down on the visible content while the menu is open lets onTouchEvent see
			// the tap that closes the menu.
			return mCurItem == 0 && ev.getX() >= -getScrollX();
		case MotionEvent.ACTION_MOVE:
			// A drag starts only once the finger has moved past the touch slop from where it went
			// down.
			if (!mDragging && allowsDragFrom(mDownX) && Math.abs(ev.getX() - mDownX) > mTouchSlop) {
				mDragging = true;
				// Resetting mLastX here keeps the first drag step from jumping by the slop
				// distance.
				mLastX = ev.getX();
			}
			return mDragging;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(ev);
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = mLastX = ev.getX();
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!mDragging && allowsDragFrom(mDownX) && Math.abs(ev.getX() - mDownX) > mTouchSlop) {
				mDragging = true;
			}
			if (mDragging) {
				// A finger moving right lowers the scroll x, which reveals the menu. The clamp
				// keeps x between minus the behind width and 0.
				int x = (int) (getScrollX() + mLastX - ev.getX());
				scrollTo(Math.max(-mViewBehind.getBehindWidth(), Math.min(0, x)), 0);
			}
			mLastX = ev.getX();
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mDragging) {
				mVelocityTracker.computeCurrentVelocity(1000);
				float velocity = mVelocityTracker.getXVelocity();
				// A fling faster than 400 px/s opens the menu if it moves right and closes it if
				// it moves left. Otherwise the menu opens when more than half of it shows: width
				// 600 at scroll -350 opens, since 350 > 300.
				boolean open = Math.abs(velocity) > MIN_FLING_VELOCITY ? velocity > 0
						: -getScrollX() > mViewBehind.getBehindWidth() / 2;
				setCurrentItem(open ? 0 : 1, true);
			} else if (mCurItem == 0 && ev.getAction() == MotionEvent.ACTION_UP) {
				// a tap on the content beside the open menu closes it
				setCurrentItem(1, true);
			}
			mDragging = false;
			// The tracker is released on each up or cancel, and a fresh one is obtained on the
			// next event.
			mVelocityTracker.recycle();
			mVelocityTracker = null;
			return true;
		}
		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getDefaultSize(0, widthMeasureSpec);
		int height = getDefaultSize(0, heightMeasureSpec);
		setMeasuredDimension(width, height);
		if (mContent != null) {
			mContent.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if (mContent != null) {
			// The content always fills the view; sideways motion comes from scrolling, not from
			// layout.
			mContent.layout(0, 0, r - l, b - t);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// the menu's width is known only now: keep the page in place
		post(new Runnable() {
			@Override
			public void run() {
				setCurrentItem(mCurItem, false);
			}
		});
	}
}

/*
 * Measures its single content view to the full width less the width offset and lays it at the left
 * edge, so the behind width is that content's laid-out width. CustomViewAbove calls scrollBehindTo
 * on every scroll. That stores how open the menu is, hides this view at a scroll of 0 or more, and
 * redraws. dispatchDraw then covers the menu with black whose alpha is scaled by the fade degree
 * and falls as the menu opens. While its children are disabled, it intercepts and consumes every
 * touch.
 */
package com.tordevia.player.ui.view.slidingmenu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * Holds the menu under the content. It is as wide as the screen less the behind offset, fades in
 * as the menu opens and ignores touches while its children are disabled.
 */
public class CustomViewBehind extends ViewGroup {

	private View mContent;
	private int mWidthOffset;
	private float mFadeDegree;
	private float mPercentOpen;
	private boolean mChildrenEnabled = true;

	public CustomViewBehind(Context context) {
		super(context);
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

	public void setWidthOffset(int offset) {
		mWidthOffset = offset;
		requestLayout();
	}

	public int getBehindWidth() {
		// This is 0 before content is set or laid out, and callers that divide by it check for
		// that first.
		return mContent == null ? 0 : mContent.getWidth();
	}

	public void setFadeDegree(float degree) {
		mFadeDegree = degree;
	}

	public void setChildrenEnabled(boolean enabled) {
		mChildrenEnabled = enabled;
	}

	/** Follows the content's scroll: x runs from -behindWidth (open) to 0 (closed). */
	public void scrollBehindTo(int x) {
		int width = getBehindWidth();
		// x -300 with width 600 gives 0.5. Values outside the range are clamped to 0–1.
		mPercentOpen = width == 0 ? 0 : Math.min(1f, Math.max(0f, -x / (float) width));
		// At x 0 the menu is fully covered, so it is hidden rather than drawn.
		setVisibility(x < 0 ? View.VISIBLE : View.INVISIBLE);
		invalidate();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		// Intercepting, together with consuming in onTouchEvent, keeps every touch from the
		// children while they are disabled.
		return !mChildrenEnabled;
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		return !mChildrenEnabled;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getDefaultSize(0, widthMeasureSpec);
		int height = getDefaultSize(0, heightMeasureSpec);
		setMeasuredDimension(width, height);
		if (mContent != null) {
			// Width 1080 with offset 200 gives the menu 880px. An offset wider than the view gives
			// 0 rather than a negative size.
			mContent.measure(MeasureSpec.makeMeasureSpec(Math.max(0, width - mWidthOffset), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if (mContent != null) {
			mContent.layout(0, 0, mContent.getMeasuredWidth(), mContent.getMeasuredHeight());
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mFadeDegree > 0 && mContent != null) {
			// With a fade degree of 0.5 and the menu half open, alpha is 0.5 × 255 × 0.5, or 63.
			// Fully open gives 0.
			int alpha = (int) (mFadeDegree * 255 * (1 - mPercentOpen));
			canvas.save();
			// Only the menu content's area is darkened.
			canvas.clipRect(0, 0, mContent.getWidth(), getHeight());
			canvas.drawColor(Color.argb(alpha, 0, 0, 0));
			canvas.restore();
		}
	}
}

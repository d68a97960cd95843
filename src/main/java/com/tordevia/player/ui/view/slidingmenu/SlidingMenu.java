/*
 * Stacks a menu view under a sliding content view in one RelativeLayout. CustomViewAbove pages
 * between three items, and the current item is the menu state: 0 shows the menu, 1 the content,
 * and 2 the secondary side. The show methods, toggle and state restore all act by setting that
 * item, and isMenuShowing reads it back. The page listener attached in the constructor receives
 * this menu. Only the current item is saved across a restart.
 */
package com.tordevia.player.ui.view.slidingmenu;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.widget.RelativeLayout;

import unnamed.LayerTypeUpdater;
import unnamed.SlidingMenuPageListener;
import unnamed.SlidingMenuSavedStateCreator;

/**
 * A menu behind the content: the content slides aside to show it, by a call or by a swipe.
 */
public class SlidingMenu extends RelativeLayout {

	/**
	 * The only mode setMode accepts.
	 */
	public static final int LEFT = 0;
	/**
	 * The touch mode constants are passed unchecked through setTouchModeAbove to CustomViewAbove.
	 */
	public static final int TOUCHMODE_MARGIN = 0;
	public static final int TOUCHMODE_FULLSCREEN = 1;

	public interface CanvasTransformer {
		void transformCanvas(Canvas canvas, float percentOpen);
	}

	public interface OnOpenListener {
		void onOpen();
	}

	public interface OnCloseListener {
		void onClose();
	}

	/**
	 * Its current item is the single source of the menu state (0 menu, 1 content, 2 secondary).
	 */
	private final CustomViewAbove mViewAbove;
	private final CustomViewBehind mViewBehind;
	private OnOpenListener mOpenListener;
	private OnCloseListener mCloseListener;

	public SlidingMenu(Context context) {
		super(context);
		mViewBehind = new CustomViewBehind(context);
		// The behind view is added first, so RelativeLayout draws it under the content view added
		// next.
		addView(mViewBehind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mViewAbove = new CustomViewAbove(context);
		addView(mViewAbove, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// The content view needs the behind view before any paging happens.
		mViewAbove.setCustomViewBehind(mViewBehind);
		mViewAbove.setOnPageChangeListener(new SlidingMenuPageListener(this));
	}

	/**
	 * Static accessors let code outside the class read the private listeners; either may be null.
	 */
	public static OnOpenListener getOnOpenListener(SlidingMenu menu) {
		return menu.mOpenListener;
	}

	public static OnCloseListener getOnCloseListener(SlidingMenu menu) {
		return menu.mCloseListener;
	}

	public void setContent(View view) {
		mViewAbove.setContent(view);
		// Moves to item 1 without animation, so new content always starts with the menu closed.
		showContent(false);
	}

	public View getContent() {
		return mViewAbove.getContent();
	}

	public void setMenu(View view) {
		mViewBehind.setContent(view);
	}

	public View getMenu() {
		return mViewBehind.getContent();
	}

	/** There is no secondary menu: only LEFT is supported. */
	public View getSecondaryMenu() {
		return null;
	}

	public void setMode(int mode) {
		// Any mode other than 0 throws.
		if (mode != LEFT) {
			throw new IllegalArgumentException("only SlidingMenu.LEFT is supported");
		}
	}

	public void setTouchModeAbove(int mode) {
		mViewAbove.setTouchMode(mode);
	}

	public void setBehindOffset(int offset) {
		mViewBehind.setWidthOffset(offset);
	}

	public void setBehindOffsetRes(int resId) {
		// getDimension returns pixels as a float, and the cast truncates them, so 48.7 becomes 48.
		setBehindOffset((int) getContext().getResources().getDimension(resId));
	}

	public void setFadeDegree(float degree) {
		mViewBehind.setFadeDegree(degree);
	}

	public void showMenu(boolean animate) {
		mViewAbove.setCurrentItem(0, animate);
	}

	public void showSecondaryMenu(boolean animate) {
		mViewAbove.setCurrentItem(2, animate);
	}

	public void showContent(boolean animate) {
		mViewAbove.setCurrentItem(1, animate);
	}

	public void toggle(boolean animate) {
		if (isMenuShowing()) {
			showContent(animate);
		} else {
			showMenu(animate);
		}
	}

	public boolean isMenuShowing() {
		// Any item but 1 counts as showing, so toggle from item 2 goes to the content.
		return mViewAbove.getCurrentItem() != 1;
	}

	/** Draws the two layers in hardware only while the menu is part open. */
	void manageLayers(float percentOpen) {
		// For example, 0.5 open gives a hardware layer, while fully closed (0) or fully open (1)
		// gives none.
		int layerType = percentOpen > 0 && percentOpen < 1 ? View.LAYER_TYPE_HARDWARE : View.LAYER_TYPE_NONE;
		// Posts only when both views exist and the type really changes, so a drag does not queue
		// one update per frame.
		if (getContent() != null && getMenu() != null && layerType != getContent().getLayerType()) {
			post(new LayerTypeUpdater(this, layerType));
		}
	}

	@Override
	protected Parcelable onSaveInstanceState() {
		// Only the current item is saved, on top of the RelativeLayout state.
		return new SavedState(super.onSaveInstanceState(), mViewAbove.getCurrentItem());
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		// The cast assumes the state came from onSaveInstanceState above; any other Parcelable
		// throws ClassCastException.
		SavedState ss = (SavedState) state;
		super.onRestoreInstanceState(ss.getSuperState());
		// Restored without animation, so the menu reappears in place.
		mViewAbove.setCurrentItem(ss.mItem, false);
	}

	public static class SavedState extends BaseSavedState {

		/**
		 * Parcelable requires this CREATOR to rebuild the state from a Parcel.
		 */
		public static final Parcelable.Creator<SavedState> CREATOR = new SlidingMenuSavedStateCreator();

		private final int mItem;

		SavedState(Parcelable superState, int item) {
			super(superState);
			mItem = item;
		}

		public SavedState(Parcel in) {
			super(in);
			// Reads in the same order writeToParcel writes: the superclass state first, then the
			// item.
			mItem = in.readInt();
		}

		@Override
		public void writeToParcel(Parcel out, int flags) {
			super.writeToParcel(out, flags);
			out.writeInt(mItem);
		}
	}
}

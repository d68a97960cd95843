package com.tordevia.player.ui.view.slidingmenu;

import android.view.animation.Interpolator;

import unnamed.CanvasRotateTransformer;
import unnamed.CanvasScaleTransformer;
import unnamed.CanvasTranslateTransformer;
import unnamed.ChainedCanvasTransformer;
import unnamed.IdentityInterpolator;
import unnamed.NoOpCanvasTransformer;

/**
 * Builds a chain of canvas transformations for the menu: each call wraps the transformer built so
 * far, which runs first.
 */
public class CanvasTransformerBuilder {

	private static final Interpolator lin = new IdentityInterpolator();

	private SlidingMenu.CanvasTransformer mTrans = new NoOpCanvasTransformer();

	public static SlidingMenu.CanvasTransformer getTransformer(CanvasTransformerBuilder builder) {
		return builder.mTrans;
	}

	/** A builder holding the chain so far, for the new transformer to run first. */
	private CanvasTransformerBuilder previous() {
		CanvasTransformerBuilder previous = new CanvasTransformerBuilder();
		previous.mTrans = mTrans;
		return previous;
	}

	public SlidingMenu.CanvasTransformer zoom(int openedX, int closedX, int openedY, int closedY, int px, int py) {
		mTrans = new CanvasScaleTransformer(previous(), lin, openedX, closedX, openedY, closedY, px, py);
		return mTrans;
	}

	public SlidingMenu.CanvasTransformer rotate(int openedDeg, int closedDeg, int px, int py) {
		mTrans = new CanvasRotateTransformer(previous(), lin, openedDeg, closedDeg, px, py);
		return mTrans;
	}

	public SlidingMenu.CanvasTransformer translate(int openedX, int closedX, int openedY, int closedY) {
		mTrans = new CanvasTranslateTransformer(previous(), lin, openedX, closedX, openedY, closedY);
		return mTrans;
	}

	public SlidingMenu.CanvasTransformer concatTransformer(SlidingMenu.CanvasTransformer t) {
		mTrans = new ChainedCanvasTransformer(previous(), t);
		return mTrans;
	}
}

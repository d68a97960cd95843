package com.tordevia.player.ui.view.slidingmenu;

import unnamed.NoOpCanvasTransformer;

/**
 * Holds the menu's chain of canvas transformations: a transformer made with this builder runs the
 * chain held here before its own.
 */
public class CanvasTransformerBuilder {

	private SlidingMenu.CanvasTransformer mTrans = new NoOpCanvasTransformer();

	public static SlidingMenu.CanvasTransformer getTransformer(CanvasTransformerBuilder builder) {
		return builder.mTrans;
	}
}

package com.tordevia.player.ui.player;

import android.content.Context;

/**
 * Turns touches on the player into slides, taps, long presses and pinches for its TouchListener.
 */
public class CommonGestures {

	public interface TouchListener {
		void onGestureBegin();

		void onLeftSlide(float percent);

		void onRightSlide(float percent);

		void onDoubleTap();

		void onSingleTap();

		void onLongPress();

		void onScale(float scaleFactor, int state);
	}

	private final Context mContext;
	private TouchListener mListener;
	private boolean mGestureEnabled;

	public CommonGestures(Context context) {
		mContext = context;
		// GAP:player
	}

	public static TouchListener getListener(CommonGestures gestures) {
		return gestures.mListener;
	}

	public static boolean isGestureEnabled(CommonGestures gestures) {
		return gestures.mGestureEnabled;
	}

	public static Context getContext(CommonGestures gestures) {
		return gestures.mContext;
	}
}

/*
 * Feeds touches on the player to three Android detectors: a gesture detector, a separate tap
 * detector and a scale detector. Each has a listener object built with this instance, which can
 * read the TouchListener, the enabled flag and the context through the static accessors.
 * setTouchListener must run before touches arrive, since the listener starts out null.
 */
package com.tordevia.player.ui.player;

import android.app.Activity;
import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import unnamed.PlayerGestureListener;
import unnamed.PlayerScaleListener;
import unnamed.PlayerTapListener;

/**
 * Turns touches on the player into slides at the screen's edges, taps, long presses and pinches
 * for its TouchListener. While gestures are off only single taps get through.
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
	private final GestureDetector mGestureDetector;
	private final GestureDetector mTapDetector;
	private final ScaleGestureDetector mScaleDetector;
	private TouchListener mListener;
	private boolean mGestureEnabled;

	public CommonGestures(Activity activity) {
		mContext = activity;
		mGestureDetector = new GestureDetector(activity, new PlayerGestureListener(this));
		mTapDetector = new GestureDetector(activity, new PlayerTapListener(this));
		mScaleDetector = new ScaleGestureDetector(activity, new PlayerScaleListener(this));
	}

	/**
	 * Static so that code holding a CommonGestures can read the current listener, which
	 * setTouchListener may replace on any call.
	 */
	public static TouchListener getListener(CommonGestures gestures) {
		return gestures.mListener;
	}

	public static boolean isGestureEnabled(CommonGestures gestures) {
		return gestures.mGestureEnabled;
	}

	public static Context getContext(CommonGestures gestures) {
		return gestures.mContext;
	}

	/**
	 * The listener and the enabled flag are always replaced together, so each call restates both.
	 */
	public void setTouchListener(TouchListener listener, boolean gestureEnabled) {
		mListener = listener;
		mGestureEnabled = gestureEnabled;
	}

	public boolean onTouchEvent(MotionEvent event) {
		// Two or more pointers go only to the scale detector, so a pinch never also counts as a
		// tap or a slide.
		if (event.getPointerCount() > 1) {
			return mScaleDetector.onTouchEvent(event);
		}
		// The tap detector sees every single-pointer event but its result is ignored; only the
		// gesture detector decides whether the event was consumed.
		mTapDetector.onTouchEvent(event);
		return mGestureDetector.onTouchEvent(event);
	}
}

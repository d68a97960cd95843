package com.tordevia.player.ui.player;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import unnamed.VideoViewSurfaceCallback;

/**
 * The surface the video is drawn on; it tells its SurfaceCallback about the surface's life.
 */
public class VideoView extends SurfaceView {

	public interface SurfaceCallback {
		void onSurfaceCreated(SurfaceHolder holder);

		void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height);

		void onSurfaceDestroyed(SurfaceHolder holder);
	}

	private SurfaceCallback mSurfaceCallback;
	private SurfaceHolder mSurfaceHolder;
	private Activity mActivity;

	public VideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public static SurfaceCallback getSurfaceListener(VideoView view) {
		return view.mSurfaceCallback;
	}

	public static void setSurfaceHolder(VideoView view, SurfaceHolder holder) {
		view.mSurfaceHolder = holder;
	}

	public void initialize(SurfaceCallback callback, Activity activity, boolean pushBuffers) {
		mSurfaceCallback = callback;
		mActivity = activity;
		getHolder().addCallback(new VideoViewSurfaceCallback(this));
	}
}

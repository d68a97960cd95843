package com.tordevia.player.ui.player;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import unnamed.VideoViewSurfaceCallback;

/**
 * The surface the video is drawn on. It tells its SurfaceCallback about the surface's life and
 * sizes itself to the video by one of the layout modes.
 */
public class VideoView extends SurfaceView {

	public static final int VIDEO_LAYOUT_ORIGIN = 0;
	public static final int VIDEO_LAYOUT_SCALE = 1;
	public static final int VIDEO_LAYOUT_STRETCH = 2;
	public static final int VIDEO_LAYOUT_ZOOM = 3;

	public interface SurfaceCallback {
		void onSurfaceCreated(SurfaceHolder holder);

		void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height);

		void onSurfaceDestroyed(SurfaceHolder holder);
	}

	private SurfaceCallback mSurfaceCallback;
	private SurfaceHolder mSurfaceHolder;
	private VideoViewSurfaceCallback mHolderCallback;

	public VideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public static SurfaceCallback getSurfaceListener(VideoView view) {
		return view.mSurfaceCallback;
	}

	public static void setSurfaceHolder(VideoView view, SurfaceHolder holder) {
		view.mSurfaceHolder = holder;
	}

	/** Listens to the surface again, as after a failed hardware render. */
	public void initialize(SurfaceCallback callback, Activity activity, boolean pushBuffers) {
		mSurfaceCallback = callback;
		if (mHolderCallback != null) {
			getHolder().removeCallback(mHolderCallback);
		}
		mHolderCallback = new VideoViewSurfaceCallback(this);
		getHolder().addCallback(mHolderCallback);
	}

	/**
	 * Sizes the view inside its parent for a video of the given size: at its own size, fitted
	 * inside, stretched over the parent, or filling it with the sides cut off.
	 */
	public void setVideoLayout(int layout, int videoWidth, int videoHeight) {
		ViewGroup parent = (ViewGroup) getParent();
		int pw = parent.getWidth(), ph = parent.getHeight();
		if (videoWidth <= 0 || videoHeight <= 0 || pw <= 0 || ph <= 0) {
			return;
		}
		float videoRatio = videoWidth / (float) videoHeight;
		float parentRatio = pw / (float) ph;
		ViewGroup.LayoutParams lp = getLayoutParams();
		if (layout == VIDEO_LAYOUT_ORIGIN && videoWidth <= pw && videoHeight <= ph) {
			lp.width = videoWidth;
			lp.height = videoHeight;
		} else if (layout == VIDEO_LAYOUT_STRETCH) {
			lp.width = pw;
			lp.height = ph;
		} else if (layout == VIDEO_LAYOUT_ZOOM) {
			lp.width = parentRatio < videoRatio ? (int) (ph * videoRatio) : pw;
			lp.height = parentRatio < videoRatio ? ph : (int) (pw / videoRatio);
		} else {
			lp.width = parentRatio > videoRatio ? (int) (ph * videoRatio) : pw;
			lp.height = parentRatio > videoRatio ? ph : (int) (pw / videoRatio);
		}
		setLayoutParams(lp);
		getHolder().setFixedSize(videoWidth, videoHeight);
	}
}

/*
 * Forwards two-finger scale gestures to the CommonGestures listener as onScale(factor, phase),
 * with phase 0 at the start, 1 while scaling and 2 at the end; the start and end pass a factor of
 * 0.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.view.ScaleGestureDetector;

import com.tordevia.player.ui.player.CommonGestures;

/**
 * 双指动作监听
 * 
 * @ClassName: PlayerScaleListener
 */
@SuppressLint("NewApi")
public final class PlayerScaleListener implements ScaleGestureDetector.OnScaleGestureListener {
	private CommonGestures gestures;
	
	public PlayerScaleListener(CommonGestures gesture){
		this.gestures = gesture;
	}
	
	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		if (CommonGestures.getListener(gestures) != null && CommonGestures.isGestureEnabled(gestures)) {
			CommonGestures.getListener(gestures).onScale(detector.getScaleFactor(), 1);
		}
		// Returning true marks the event as consumed, so the detector reports each factor relative
		// to the previous event rather than adding them up.
		return true;
	}

	@Override
	public void onScaleEnd(ScaleGestureDetector detector) {
		if (CommonGestures.getListener(gestures) != null && CommonGestures.isGestureEnabled(gestures)) {
			CommonGestures.getListener(gestures).onScale(0, 2);
		}
	}

	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector) {
		if (CommonGestures.getListener(gestures) != null && CommonGestures.isGestureEnabled(gestures)) {
			CommonGestures.getListener(gestures).onScale(0, 0);
		}
		// Returning true lets the detector go on to onScale and onScaleEnd, even when gestures are
		// disabled.
		return true;
	}
}

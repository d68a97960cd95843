/*
 * Forwards confirmed single taps and long presses on the player to the CommonGestures listener.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.tordevia.player.ui.player.CommonGestures;

/**
 * 播放器点击监听
 * 
 * @ClassName: PlayerTapListener
 */
public final class PlayerTapListener extends GestureDetector.SimpleOnGestureListener {
	private CommonGestures gestures;
	
	public PlayerTapListener(CommonGestures gesture){
		this.gestures = gesture;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		// Single taps are forwarded even when gestures are disabled; only long presses check the
		// gesture flag.
		if (CommonGestures.getListener(gestures) != null) {
			CommonGestures.getListener(gestures).onSingleTap();
		}
		return true;
	}
	
	@Override
	public void onLongPress(MotionEvent e) {
		if (CommonGestures.getListener(gestures) != null && CommonGestures.isGestureEnabled(gestures)) {
			CommonGestures.getListener(gestures).onLongPress();
		}
	}
}

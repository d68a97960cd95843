/*
 * Turns scroll and double-tap gestures over the player into callbacks on the listener held by
 * CommonGestures, and does nothing while no listener is set or gestures are disabled. A down event
 * arms a flag so that the first scroll of each gesture reports the gesture's start once.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.tordevia.core.utils.DeviceUtils;
import com.tordevia.player.ui.player.CommonGestures;

/**
 * 播放器手势监听
 * 
 * @ClassName: PlayerGestureListener
 */
public final class PlayerGestureListener extends GestureDetector.SimpleOnGestureListener {
	private CommonGestures gestures;
	/**
	 * True from touch-down until the first handled scroll, so onGestureBegin fires once per
	 * gesture.
	 */
	private boolean scrolling = false;
	
	public PlayerGestureListener(CommonGestures gesture){
		this.gestures = gesture;
		
	}

	@Override
	public boolean onDown(MotionEvent e) {
		this.scrolling = true;
		return super.onDown(e);
	}
	
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		if (CommonGestures.getListener(gestures) != null && CommonGestures.isGestureEnabled(gestures) && e1 != null && e2 != null) {
			if (scrolling) {
				CommonGestures.getListener(gestures).onGestureBegin();
				scrolling = false;
			}
			final float currentX = e1.getX();
			final float currentY = e1.getY();
			final int width = DeviceUtils.getScreenWidth(CommonGestures.getContext(gestures));
			final int height = DeviceUtils.getScreenHeight(CommonGestures.getContext(gestures));
			// Only mostly vertical drags count: the vertical travel doubled must exceed the
			// horizontal, e.g. dy 30 and dx 50 give 60 > 50. Travel is measured from the gesture's
			// start point, not from the previous event.
			if (Math.abs(e2.getY(0) - currentY) * 2 > Math.abs(e2.getX(0) - currentX)) {
				// A start in the right fifth of the screen reports a right slide and the left
				// fifth a left slide; the middle is ignored.
				if (currentX > width * 4 / 5D) {
					// The value is upward travel as a fraction of screen height: start 600, now
					// 400, height 1000 gives 0.2; downward travel is negative.
					CommonGestures.getListener(gestures).onRightSlide((currentY - e2.getY(0))/height);
				} else if (currentX < width / 5D) {
					CommonGestures.getListener(gestures).onLeftSlide((currentY - e2.getY(0))/height);
				}
			}
		}
		return super.onScroll(e1, e2, distanceX, distanceY);
	}
	
	@Override
	public boolean onDoubleTap(MotionEvent e) {
		if (CommonGestures.getListener(gestures) != null && CommonGestures.isGestureEnabled(gestures)) {
			CommonGestures.getListener(gestures).onDoubleTap();
		}
		return super.onDoubleTap(e);
	}
}

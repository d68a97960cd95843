/*
 * Touch listener that forwards every event to the poster activity's gesture detector but returns
 * false, so the touched view still receives and handles the event itself.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.tordevia.player.ui.detail.PosterActivity;

public final class PosterTouchListener implements View.OnTouchListener {

	private PosterActivity activity;

	public PosterTouchListener ( PosterActivity activity ) {
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		// 传递给手势监听器
		PosterActivity.getGestureDetector(activity).onTouchEvent(event);
		
		// 不消耗事件，继续传递给相应的 view
		return false;
	}
}

/*
 * Ends the controller's fade-out: when the animation finishes, the controller view leaves the
 * layout, the controller is told, and one delayed message 3 is queued so MediaControllerHandler
 * shows the controller UI again after three seconds unless it is already showing.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

import com.tordevia.player.ui.player.MediaController;

/**
 * 逐步消失动画监听
 * 
 * @ClassName: FadeOutAnimationListener
 */
public final class FadeOutAnimationListener implements Animation.AnimationListener {
	private MediaController controller;
	
	public FadeOutAnimationListener(MediaController mediaController) {
		this.controller = mediaController;
	}
			
	@Override
	public void onAnimationStart(Animation animation) {
	}
			
	@Override
	public void onAnimationRepeat(Animation animation) {
	}
			
	@Override
	public void onAnimationEnd(Animation animation) {
		MediaController.getControllerView(controller).setVisibility(View.GONE);
		MediaController.onFadeOutFinished(controller);
		// Removing pending message 3 first keeps repeated fade-outs from stacking several reshow
		// messages.
		MediaController.getHandler(controller).removeMessages(3);
		MediaController.getHandler(controller).sendEmptyMessageDelayed(3, 3000);
	}

}

/*
 * Flips the controller's fullscreen flag on click, hiding the controller before the flip and
 * showing it again afterwards so it comes back under the new flag.
 */
package unnamed;

import android.view.View;

import com.tordevia.player.ui.player.MediaController;

/**
 * 锁点击监听的获取
 * 
 * @ClassName: ControlLockClickListener
 */
public final class ControlLockClickListener implements View.OnClickListener {

	private MediaController controller;

	public ControlLockClickListener(MediaController mediaController) {
		this.controller = mediaController;
	}

	@Override
	public void onClick(View v) {
		controller.hide();
		MediaController.setFullscreen(controller, !MediaController.isFullscreen(controller));
		controller.show();
	}

}

/*
 * Shows the media controller when its area is clicked, keeping it up much longer while the player
 * is playing, then tells the controller it was shown.
 */
package unnamed;

import android.view.View;

import com.tordevia.player.ui.player.MediaController;

/**
 * mediacontroller显示监听
 * 
 * @ClassName: ControllerShowClickListener
 */
public final class ControllerShowClickListener implements View.OnClickListener {

	private MediaController controller;

	public ControllerShowClickListener(MediaController mediaController) {
		this.controller = mediaController;
	}

	@Override
	public void onClick(View v) {

		// 120000 ms is two minutes; when paused, the default timeout of show() applies.
		if (MediaController.getPlayer(controller).isPlaying()) {
			controller.show(120000);
		} else {
			controller.show();
		}
		MediaController.onControllerShown(controller);
	}

}

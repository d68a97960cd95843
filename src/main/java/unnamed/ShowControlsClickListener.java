/*
 * On click, shows the media controller for 3000 ms and then tells the controller its controls were
 * shown.
 */
package unnamed;

import android.view.View;

import com.tordevia.player.ui.player.MediaController;

/**
 * mediacontroller显示视图监听器
 * 
 * @ClassName: ShowControlsClickListener
 */
public final class ShowControlsClickListener implements View.OnClickListener {
	private MediaController controller;

	public ShowControlsClickListener(MediaController mediaController) {
		this.controller = mediaController;
	}

	@Override
	public void onClick(View v) {
		controller.show(3000);
		MediaController.onControlsShown(controller);
	}
}

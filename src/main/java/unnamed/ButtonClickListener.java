/*
 * Forwards clicks on the controller's buttons to the player held by the MediaController, passing
 * the clicked view through unchanged.
 */
package unnamed;

import android.view.View;

import com.tordevia.player.ui.player.MediaController;

/**
 * 按钮点击事件
 * 
 * @ClassName: ButtonClickListener
 */
public final class ButtonClickListener implements View.OnClickListener {

	private MediaController controller;

	public ButtonClickListener(MediaController mediaController) {
		this.controller = mediaController;
	}

	@Override
	public void onClick(View v) {
		// The player is looked up again on every click and may be absent, in which case the click
		// is dropped.
		if (MediaController.getPlayer(controller) != null) MediaController.getPlayer(controller).onButtonClick(v);
	}
}

/*
 * Reacts to system UI visibility changes: once the navigation bar is visible again, it posts
 * message 3 with a three-second delay, which MediaControllerHandler uses to show the controller UI
 * if it is not already showing.
 */
package unnamed;

import android.view.View;

import com.tordevia.player.ui.player.MediaController;

/**
 * mediacontroller显示视图
 * 
 * @ClassName: ControllerUiVisibilityListener
 */
public final class ControllerUiVisibilityListener implements View.OnSystemUiVisibilityChangeListener {

	private MediaController controller;

	public ControllerUiVisibilityListener(MediaController mediaController) {
		this.controller = mediaController;
	}

	@Override
	public void onSystemUiVisibilityChange(int visibility) {
		if ((visibility & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == 0) {
			MediaController.getHandler(controller).sendEmptyMessageDelayed(3, 3000);
		}
	}
}

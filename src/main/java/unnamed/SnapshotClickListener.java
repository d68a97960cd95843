/*
 * On click, shows the controller for 3000 ms and takes a snapshot through the player.
 */
package unnamed;

import android.view.View;

import com.tordevia.player.ui.player.MediaController;

/**
 * 快照监听
 * 
 * @ClassName: SnapshotClickListener
 */
public final class SnapshotClickListener implements View.OnClickListener {

	private MediaController controller;

	public SnapshotClickListener(MediaController mediaController) {
		this.controller = mediaController;
	}

	@Override
	public void onClick(View v) {
		controller.show(3000);
		// The button is disabled only while snapshot() runs and is enabled again as soon as it
		// returns.
		MediaController.getSnapshotButton(controller).setEnabled(false);
		MediaController.getPlayer(controller).snapshot();
		MediaController.getSnapshotButton(controller).setEnabled(true);
	}
}

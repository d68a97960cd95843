/*
 * Opens the player's menu when the menu control is clicked, fetching the player from the
 * controller on each click.
 */
package unnamed;

import android.view.View;

import com.tordevia.player.ui.player.MediaController;

/**
 * 点击菜单控件事件监听
 * 
 * @ClassName: MenuClickListener
 */
public final class MenuClickListener implements View.OnClickListener {
	private MediaController controller;
	
	public MenuClickListener(MediaController mediaController){
		this.controller = mediaController;
	}
	@Override
	public void onClick(View v) {
		MediaController.getPlayer(controller).showMenu();
	}

}

/*
 * Passes the player's hardware render failure on to the listener registered with PlayerService,
 * and does nothing while no listener is set.
 */
package unnamed;

import com.tordevia.player.ui.player.PlayerService;

import io.vov.vitamio.MediaPlayer;

/**
 * 硬件加速失败,监听
 * 
 * @ClassName: HwRenderFailedListener
 */
public final class HwRenderFailedListener implements MediaPlayer.OnHWRenderFailedListener {
	private PlayerService service;
	
	public HwRenderFailedListener(PlayerService playerService){
		this.service = playerService;
	}
	
	@Override
	public void onFailed() {
		if (PlayerService.getListener(service) != null) PlayerService.getListener(service).onHWRenderFailed();
	}
}

/*
 * Stand-in for the Vitamio library's video player (see io.vov.vitamio.Vitamio).
 */
package io.vov.vitamio;

public class MediaPlayer {

	public interface OnHWRenderFailedListener {
		void onFailed();
	}
	// GAP:player
}

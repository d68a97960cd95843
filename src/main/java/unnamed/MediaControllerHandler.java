/*
 * Runs the media controller's timed UI work on the handler's thread: hiding the controller,
 * showing its UI again, refreshing the progress bar and clock, and hiding the progress overlay and
 * buffering view. Messages 2 and 4 repeat by rescheduling themselves from inside the handler.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.tordevia.core.utils.StringUtils;
import com.tordevia.player.ui.player.MediaController;

import java.lang.ref.WeakReference;

/**
 * 控制器相应消息
 * 
 * @ClassName: MediaControllerHandler
 */
public final class MediaControllerHandler extends Handler {

	/**
	 * Held weakly so queued messages don't keep a discarded controller alive; messages that arrive
	 * after it is collected are ignored.
	 */
	private WeakReference<MediaController> controllerRef;

	public MediaControllerHandler(MediaController controller) {
		controllerRef = new WeakReference<MediaController>(controller);
	}

	@Override
	public void handleMessage(Message msg) {
		MediaController controller = controllerRef.get();
		if (controller == null) return;
		long position;
		switch (msg.what) {
		case 1:
			controller.hide();
			break;
		case 3:

			if (!MediaController.isShowing(controller)) {
				MediaController.showControllerUi(controller);
			}
			break;
		case 2:
			position = MediaController.getCurrentPosition(controller);
			if (!MediaController.isDragging(controller) && MediaController.isShowing(controller)) {
				msg = obtainMessage(2);
				// Reschedules to the next whole second of playback: at position 2350 the delay is
				// 650. The loop stops while the user drags or the controller is hidden, and must
				// be restarted by posting message 2.
				sendMessageDelayed(msg, 1000 - (position % 1000));
				MediaController.updateProgress(controller);
			}
			break;
		case 4:
			MediaController.getClockView(controller).setText(StringUtils.currentTimeString());
			// The clock refreshes every second, and nothing in this handler stops it.
			sendEmptyMessageDelayed(4, 1000);
			break;
		case 5:
			MediaController.getProgressOverlay(controller).setVisibility(View.GONE);
			break;
		case 6:
			MediaController.getBufferingView(controller).setVisibility(View.GONE);
			break;
		}
	}
}

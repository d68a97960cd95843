/*
 * Stops playback when the phone starts ringing or a call goes off-hook, and marks the service as
 * interrupted by a call.
 */
package unnamed;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.tordevia.player.ui.player.PlayerService;

/**
 * 电话呼叫状态监听器,来电话时停止播放
 * 
 * @ClassName: CallStateListener
 */
public final class CallStateListener extends PhoneStateListener {
	private PlayerService service;
	
	public CallStateListener(PlayerService service){
		this.service = service;
	}
	
	@Override
	public void onCallStateChanged(int state, String incomingNumber) {
		switch(state) {
		case TelephonyManager.CALL_STATE_RINGING:
		case TelephonyManager.CALL_STATE_OFFHOOK:
			// A service that is not playing is left alone, so it is not marked as ringing; the
			// idle state is not handled, so nothing here resumes playback.
			if (service.isPlaying()) {
				service.stop();
				service.setState(PlayerService.STATE_RINGING);
			}
			break;
		}
	}
}

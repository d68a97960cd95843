/*
 * Single-choice dialog handler that switches the movie's play platform to the chosen index,
 * refreshes the platform and notifies observers, then dismisses the dialog.
 */
package unnamed;

import android.content.DialogInterface;

import com.tordevia.player.ui.detail.DetailActiviy;

public final class PlatformChoiceListener implements DialogInterface.OnClickListener {

	private DetailActiviy activity;

	public PlatformChoiceListener ( DetailActiviy activity ) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// BUTTON_POSITIVE is a negative constant, not a list index. Choosing the platform that is
		// already current changes nothing.
		if ( which != DialogInterface.BUTTON_POSITIVE ) {
			if (which != DetailActiviy.getMovie(activity).platform_index) {
				DetailActiviy.getMovie(activity).platform_index = which;
				
				DetailActiviy.refreshPlatform(activity);
				
				activity.mObservable.notifyObservers();
			}
		}
		dialog.dismiss();
	}
}

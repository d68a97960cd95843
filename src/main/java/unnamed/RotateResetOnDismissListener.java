/*
 * Dismiss listener that turns a rotatable image back to zero degrees when its dialog closes. A
 * null view is tolerated and simply skipped.
 */
package unnamed;

import android.content.DialogInterface;

import com.tordevia.core.ui.view.RotateImageView;

public final class RotateResetOnDismissListener implements
		DialogInterface.OnDismissListener {
	
	private final RotateImageView rotateView;

	public RotateResetOnDismissListener ( RotateImageView rotateView ) {
		this.rotateView = rotateView;
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
		if ( rotateView != null ) {
			rotateView.setDegree( 0 );
		}
	}
}

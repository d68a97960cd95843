/*
 * Gesture listener that opens a wallpaper choice dialog for the poster currently shown in the
 * pager when a single tap is confirmed. WallpaperChoiceListener receives the page index and
 * reaches the activity through this listener.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.tordevia.player.R;
import com.tordevia.player.ui.detail.PosterActivity;

public final class PosterTapListener extends GestureDetector.SimpleOnGestureListener {
	
	/**
	 * Package-visible so that WallpaperChoiceListener and SetWallpaperTask can reach the activity.
	 */
	PosterActivity activity;

	public PosterTapListener ( PosterActivity activity ) {
		this.activity = activity;
	}

	@Override
	public final boolean onSingleTapConfirmed(MotionEvent e) {
		int index = PosterActivity.getViewPager (activity).getCurrentItem();
		// A missing list, or an index past its end, consumes the tap without showing anything.
		if (PosterActivity.getImages( activity ) == null || index 
				>= PosterActivity.getImages( activity ).size() ) {
			return true;
		}

		if ( !activity.isFinishing() && activity.mImageFetcher != null ) {
			// A checked item of -1 leaves no choice preselected in the dialog.
			AlertDialog chooseDialog = new AlertDialog.Builder( activity )
				.setSingleChoiceItems(R.array.wallpaper_choice, -1, 
							new WallpaperChoiceListener(this,index))
				.create();
			
			chooseDialog.setCanceledOnTouchOutside(true);
			chooseDialog.show();
		}
		return true;
	}

	
}

/*
 * Loads one poster's bitmap in the background and sets it as the system wallpaper on the UI
 * thread. It reaches the activity, the image fetcher and the image list through
 * WallpaperChoiceListener and its PosterTapListener. The image is picked by the page position that
 * was fixed when the dialog opened.
 */
package unnamed;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;

import com.tordevia.core.log.Logger;
import android.os.AsyncTask;
import com.tordevia.core.utils.ToastUtils;
import com.tordevia.player.R;
import com.tordevia.player.ui.detail.PosterActivity;

import java.io.IOException;

final class SetWallpaperTask extends AsyncTask {

	private WallpaperChoiceListener choiceListener;
	private final int position;
	private final WallpaperManager wallpaperManager;

	SetWallpaperTask ( WallpaperChoiceListener choiceListener, int position, WallpaperManager wallpaperManager ) {
		this.choiceListener = choiceListener;
		this.position = position;
		this.wallpaperManager = wallpaperManager;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		// 加载要设置为壁纸的图片
		Context context = choiceListener.tapListener.activity.getApplicationContext();
		// The position was checked against the list size when the tap happened; a null bitmap from
		// the fetcher is handled in onPostExecute.
		return choiceListener.tapListener.activity.mImageFetcher.getImage( PosterActivity.getImages(choiceListener.tapListener.activity).get(position).getImage(context) );
	}
	
	@Override
	protected final void onPostExecute(Object result) {
		Bitmap setBitmap = (Bitmap) result; 
		super.onPostExecute(setBitmap);
		// A null or recycled bitmap is skipped silently, with no toast.
		if ( setBitmap != null && !setBitmap.isRecycled() ) {
			try {
				wallpaperManager.setBitmap( setBitmap );
				Logger.onEvent(choiceListener.tapListener.activity.getApplicationContext(), "click_wallpager", "setting");
			} catch (IOException exception) {
				Logger.e( exception );
				ToastUtils.showLongToast(R.string.toast_settingFailed);
			}
		}
	}
}

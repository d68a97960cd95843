/*
 * Handles the wallpaper dialog's choices. Item 0 starts a SetWallpaperTask for the tapped poster
 * position, item 1 clears the wallpaper at once, and every click closes the dialog.
 */
package unnamed;

import android.app.WallpaperManager;
import android.content.DialogInterface;

import com.tordevia.core.log.Logger;
import com.tordevia.core.utils.ToastUtils;
import com.tordevia.player.R;

import java.io.IOException;

/**
 * 壁纸设置按钮监听器。
 */
final class WallpaperChoiceListener implements DialogInterface.OnClickListener {

	/**
	 * Package-visible so that SetWallpaperTask can reach the activity through it.
	 */
	PosterTapListener tapListener;
	private final int position;

	WallpaperChoiceListener(PosterTapListener tapListener, int index) {
		this.tapListener = tapListener;
		this.position = index;
	}

	/**
	 * 处理壁纸选项点击：0 设置壁纸，1 清除壁纸
	 */
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// BUTTON_POSITIVE is a negative constant, so it never collides with the list indices 0 and
		// 1.
		if (which != DialogInterface.BUTTON_POSITIVE) {
			WallpaperManager manager = WallpaperManager
					.getInstance(tapListener.activity);
			switch (which) {
			case 0:
				SetWallpaperTask setTask = new SetWallpaperTask(this,
						position, manager);
				setTask.execute();
				break;
			case 1:
				try {
					// Clearing runs on the UI thread; an IOException gives the same failure toast
					// as a failed set.
					manager.clear();
				} catch (IOException exception) {
					Logger.e(exception);
					ToastUtils.showLongToast(R.string.toast_settingFailed);
				}
				break;
			default:
				break;
			}
		}
		dialog.dismiss();
	}
}

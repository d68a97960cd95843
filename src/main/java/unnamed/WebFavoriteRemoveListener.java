/*
 * Dialog button handler for the web video fragment that deletes a favorite from the database and
 * shows a toast chosen by the number of rows removed. It then resets the fragment's favorite flag
 * through its static helper.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.Toast;

import com.tordevia.core.db.DbHelper;
import com.tordevia.core.utils.ToastUtils;
import com.tordevia.player.R;
import com.tordevia.player.po.POFavorite;
import com.tordevia.player.ui.find.VideoWebActivity;

public final class WebFavoriteRemoveListener implements DialogInterface.OnClickListener {

	private VideoWebActivity.FragmentVideoWeb web;

	private final DbHelper helper;
	private final POFavorite favorite;
	
	public WebFavoriteRemoveListener (VideoWebActivity.FragmentVideoWeb web,
			DbHelper helper, POFavorite favorite ) {
		this.web = web;
		this.helper = helper;
		this.favorite = favorite;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The button index is ignored. Any positive count means the favorite was removed; zero
		// shows the failure message.
		int count = helper.remove( favorite );
		if ( count > 0 ) {
			//移除收藏夹成功
			ToastUtils.showToast( VideoWebActivity.FragmentVideoWeb.getAppContext(web),
					Toast.LENGTH_SHORT, R.string.fav_successful);
		} else {
			//移除收藏夹失败
			ToastUtils.showToast(VideoWebActivity.FragmentVideoWeb.getAppContext(web),
					Toast.LENGTH_SHORT, R.string.fav_failed);
		}
		// Called after either outcome, so the fragment's flag is refreshed even when nothing was
		// deleted.
		VideoWebActivity.FragmentVideoWeb.resetFavoriteFlag(web);
	}
}

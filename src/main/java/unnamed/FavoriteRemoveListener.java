/*
 * Dialog button handler that deletes a favorite from the database and shows a success or failure
 * toast based on the number of rows removed. It then has the detail activity reset its favoriting
 * state.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.Toast;

import com.tordevia.core.db.DbHelper;
import com.tordevia.core.utils.ToastUtils;
import com.tordevia.player.R;
import com.tordevia.player.po.POFavorite;
import com.tordevia.player.ui.detail.DetailActiviy;

public final class FavoriteRemoveListener implements DialogInterface.OnClickListener {

	private DetailActiviy activity;

	private final DbHelper helper;
	private final POFavorite favorite;
	
	public FavoriteRemoveListener ( DetailActiviy activity, DbHelper helper, POFavorite favorite ) {
		this.activity = activity;
		this.helper = helper;
		this.favorite = favorite;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The button index is ignored, so any button wired to this listener removes the favorite.
		// A count above zero means a row was deleted; zero is reported as failure.
		int count = helper.remove ( favorite );
		if ( count > 0 ) {
			//移除收藏夹成功
			ToastUtils.showToast(activity.getApplicationContext(),
					Toast.LENGTH_SHORT, R.string.fav_successful);
		} else {
			//移除收藏夹失败
			ToastUtils.showToast(activity.getApplicationContext(),
					Toast.LENGTH_SHORT, R.string.fav_failed);
		}
		// Runs after either outcome, so the activity refreshes its favoriting state even when
		// nothing was removed.
		DetailActiviy.resetFavoriting(activity);
	}
}

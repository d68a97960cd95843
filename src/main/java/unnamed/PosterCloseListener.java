/*
 * Click handler that closes the poster screen by finishing its activity, whichever view was
 * clicked.
 */
package unnamed;

import android.view.View;

import com.tordevia.player.ui.detail.PosterActivity;

public final class PosterCloseListener implements View.OnClickListener {

	private PosterActivity activity;

	public PosterCloseListener ( PosterActivity activity ) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// 结束当前界面
		activity.finish();
	}
}

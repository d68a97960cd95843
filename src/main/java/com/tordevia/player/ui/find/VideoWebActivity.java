package com.tordevia.player.ui.find;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.tordevia.core.ui.base.SingleFragmentActivity;
import com.tordevia.player.ui.base.fragment.WebViewFragment;

/**
 * A video site's web page, which can be kept among the favourites.
 */
public class VideoWebActivity extends SingleFragmentActivity {

	@Override
	protected Fragment onCreatePane() {
		return new FragmentVideoWeb();
	}

	public static class FragmentVideoWeb extends WebViewFragment {

		public static Context getAppContext(FragmentVideoWeb fragment) {
			return fragment.getApplicationContext();
		}

		public static void resetFavoriteFlag(FragmentVideoWeb fragment) {
			// GAP:pages
		}
	}
}

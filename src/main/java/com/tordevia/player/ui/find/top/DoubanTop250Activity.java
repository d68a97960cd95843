/*
 * Hosts the ranked movie list fragment as the only pane of this activity.
 */
package com.tordevia.player.ui.find.top;

import android.support.v4.app.Fragment;

import com.tordevia.core.ui.base.SingleFragmentActivity;

public class DoubanTop250Activity extends SingleFragmentActivity {
	@Override
	protected Fragment onCreatePane() {
		return new FragmentDoubanTop250();
	}
}

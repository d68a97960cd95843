/*
 * Hosts a single FragmentMedia pane, which lists and plays one folder's videos.
 */
package com.tordevia.player.ui.me;

import android.support.v4.app.Fragment;

import com.tordevia.core.ui.base.SingleFragmentActivity;

public class MediaActivity extends SingleFragmentActivity {
	@Override
	protected Fragment onCreatePane() {
		return new FragmentMedia();
	}
}

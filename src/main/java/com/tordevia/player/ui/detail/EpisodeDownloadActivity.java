/*
 * Hosts a single EpisodeDownloadFragment and hands it the movie that DetailActiviy put in the
 * Intent under "movie".
 */
package com.tordevia.player.ui.detail;

import android.support.v4.app.Fragment;

import com.tordevia.core.ui.base.SingleFragmentActivity;

import unnamed.EpisodeDownloadFragment;

public class EpisodeDownloadActivity extends SingleFragmentActivity {

    @Override
    protected Fragment onCreatePane() {
        return EpisodeDownloadFragment.newInstance(getIntent().getSerializableExtra("movie"));
    }

}

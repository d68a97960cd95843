/*
 * Bridges the list's pull gesture to the fragment: marks the refresh as pulled, then reloads the
 * fragment.
 */
package unnamed;

import com.tordevia.core.ui.base.fragment.FragmentPull;
import com.tordevia.core.ui.view.PullToRefreshListView;

public final class FragmentPullRefreshListener implements PullToRefreshListView.OnRefreshListener
{
    public FragmentPullRefreshListener(FragmentPull pull) {
        this.fragment = pull;
    }

    @Override
    public final void onRefresh() {
        // Set first, so it is already true while refresh runs.
        this.fragment.mPullRefresh = true;
        this.fragment.refresh();
    }

    private FragmentPull fragment;
}

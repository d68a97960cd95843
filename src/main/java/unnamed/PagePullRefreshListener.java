/*
 * Bridges the list's pull gesture to a paged fragment: flags the refresh as pulled, then reloads
 * through supperRefresh.
 */
package unnamed;

import com.tordevia.core.ui.base.fragment.FragmentPagePull;
import com.tordevia.core.ui.view.PullToRefreshListView;

public final class PagePullRefreshListener implements PullToRefreshListView.OnRefreshListener
{
    /**
     * The fragment's fields and methods are used directly.
     */
    public PagePullRefreshListener(FragmentPagePull pagePull) {
        this.fragment = pagePull;
    }

    @Override
    public final void onRefresh() {
        // supperRefresh, not refresh: refresh would run performRefresh, which calls back here.
        this.fragment.mPullRefresh = true;
        this.fragment.supperRefresh();
    }

    private FragmentPagePull fragment;
}

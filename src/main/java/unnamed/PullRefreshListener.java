/*
 * On a pull-to-refresh gesture, calls the fragment's enablePullRefresh helper first and then its
 * refresh method, in that order.
 */
package unnamed;

import com.tordevia.core.ui.view.PullToRefreshListView;
import com.tordevia.player.ui.base.fragment.FragmentPagePull;

public final class PullRefreshListener implements PullToRefreshListView.OnRefreshListener
{
    public PullRefreshListener(FragmentPagePull pagePull) {
        this.fragment = pagePull;
    }

    @Override
    public final void onRefresh() {
        FragmentPagePull.enablePullRefresh(this.fragment);
        this.fragment.refresh();
    }
	
	private FragmentPagePull fragment;
}

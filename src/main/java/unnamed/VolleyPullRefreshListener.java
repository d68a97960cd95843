/*
 * On a pull-to-refresh gesture, calls the fragment's setPullRefresh helper and then its
 * supperRefresh method, in that order, with no other work.
 */
package unnamed;

import com.tordevia.core.ui.view.PullToRefreshListView;
import com.tordevia.player.ui.base.volley.FragmentVolleyPagePull;

public final class VolleyPullRefreshListener implements PullToRefreshListView.OnRefreshListener
{
    public VolleyPullRefreshListener(FragmentVolleyPagePull fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onRefresh() {
        FragmentVolleyPagePull.setPullRefresh(this.fragment);
        this.fragment.supperRefresh();
    }
	
	private FragmentVolleyPagePull fragment;
}

package unnamed;

import com.tordevia.core.ui.base.fragment.FragmentPull;
import com.tordevia.core.ui.view.PullToRefreshListView;

public final class PullRefreshListener2 implements PullToRefreshListView.OnRefreshListener
{
    public PullRefreshListener2(FragmentPull pull) {
        this.fragment = pull;
    }

    @Override
    public final void onRefresh() {
        this.fragment.mPullRefresh = true;
        this.fragment.refresh();
    }

    private FragmentPull fragment;
}

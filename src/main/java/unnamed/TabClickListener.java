/*
 * Click handler bound to one tab that moves the tab strip's pager to that tab's page.
 */
package unnamed;

import android.view.View;

import com.tordevia.player.ui.view.PagerSlidingTabStrip;

public final class TabClickListener implements View.OnClickListener {
    private PagerSlidingTabStrip tabStrip;
    private final int position;

    public TabClickListener(PagerSlidingTabStrip pagerSlidingTabStrip, int position) {
        this.tabStrip = pagerSlidingTabStrip;
        // The position is fixed when the listener is made, so each tab needs its own listener.
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        PagerSlidingTabStrip.getPager(this.tabStrip).setCurrentItem(this.position);
    }
}

/*
 * Keeps a tab strip in step with its pager. While the pager scrolls, it stores the page and
 * offset, scrolls the tab row and redraws. When scrolling stops, it snaps the row to the current
 * item. Every event is also passed to the strip's delegate listener when one is set.
 */
package unnamed;

import android.support.v4.view.ViewPager;

import com.tordevia.player.ui.view.PagerSlidingTabStrip;

public final class TabStripPageChangeListener implements ViewPager.OnPageChangeListener {
    private PagerSlidingTabStrip tabStrip;

    public TabStripPageChangeListener(PagerSlidingTabStrip pagerSlidingTabStrip) {
        this.tabStrip = pagerSlidingTabStrip;
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        PagerSlidingTabStrip.setCurrentPosition(this.tabStrip, position);
        PagerSlidingTabStrip.setCurrentPositionOffset(this.tabStrip, positionOffset);
        // The scroll amount is the given fraction of the current tab's width; a 200-pixel tab at
        // offset 0.25 gives 50 pixels. A tab child must exist at this position.
        PagerSlidingTabStrip.scrollToChild(this.tabStrip, position, (int) (PagerSlidingTabStrip.getTabsContainer(this.tabStrip).getChildAt(position).getWidth() * positionOffset));
        // Redraws the strip so the indicator reflects the new position and offset.
        this.tabStrip.invalidate();
        if (this.tabStrip.delegatePageListener != null) {
            this.tabStrip.delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            // At rest the offset is 0, which aligns the row exactly with the selected page.
            PagerSlidingTabStrip.scrollToChild(this.tabStrip, PagerSlidingTabStrip.getPager(this.tabStrip).getCurrentItem(), 0);
        }
        if (this.tabStrip.delegatePageListener != null) {
            this.tabStrip.delegatePageListener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public final void onPageSelected(int position) {
        if (this.tabStrip.delegatePageListener != null) {
            this.tabStrip.delegatePageListener.onPageSelected(position);
        }
    }
}

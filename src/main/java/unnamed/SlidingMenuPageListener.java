/*
 * Turns the sliding view's page selection into open and close callbacks. Page 0 fires the menu's
 * open listener and page 1 its close listener, each only when one is set. Scroll events are
 * ignored.
 */
package unnamed;

import com.tordevia.player.ui.view.slidingmenu.CustomViewAbove;
import com.tordevia.player.ui.view.slidingmenu.SlidingMenu;

public final class SlidingMenuPageListener implements CustomViewAbove.OnPageChangeListener {
    private SlidingMenu menu;

    public SlidingMenuPageListener(SlidingMenu slidingMenu) {
        this.menu = slidingMenu;
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageSelected(int position) {
        // Position 2, or any position other than 0 and 1, fires neither callback.
        if (position == 0 && SlidingMenu.getOnOpenListener(this.menu) != null) {
            SlidingMenu.getOnOpenListener(this.menu).onOpen();
        } else if (position == 1 && SlidingMenu.getOnCloseListener(this.menu) != null) {
            SlidingMenu.getOnCloseListener(this.menu).onClose();
        }
    }
}

/*
 * Switches the sliding menu to the secondary menu, the primary menu or the content, chosen by two
 * flags. Each show call gets false.
 */
package unnamed;

import com.tordevia.player.ui.view.slidingmenu.app.SlidingActivityHelper;

public final class ShowMenuRunnable implements Runnable {
    private SlidingActivityHelper helper;
    private final boolean menuShowing;
    private final boolean secondary;

    public ShowMenuRunnable(SlidingActivityHelper slidingActivityHelper, boolean menuShowing, boolean secondary) {
        this.helper = slidingActivityHelper;
        this.menuShowing = menuShowing;
        this.secondary = secondary;
    }

    @Override
    public final void run() {
        // The secondary flag matters only while the menu is showing; otherwise the content is
        // shown whatever its value.
        if (this.menuShowing) {
            if (this.secondary) {
                SlidingActivityHelper.getSlidingMenu(this.helper).showSecondaryMenu(false);
            } else {
                SlidingActivityHelper.getSlidingMenu(this.helper).showMenu(false);
            }
        } else {
            SlidingActivityHelper.getSlidingMenu(this.helper).showContent(false);
        }
    }
}

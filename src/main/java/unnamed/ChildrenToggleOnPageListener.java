/*
 * Reacts to page selection in the sliding content view. Pages 0 and 2 turn the behind view's
 * children on, page 1 turns them off, and any other position changes nothing.
 */
package unnamed;

import com.tordevia.player.ui.view.slidingmenu.CustomViewAbove;

public final class ChildrenToggleOnPageListener extends CustomViewAbove.SimpleOnPageChangeListener {
    private CustomViewAbove viewAbove;

    public ChildrenToggleOnPageListener(CustomViewAbove customViewAbove) {
        super();
        this.viewAbove = customViewAbove;
    }

    @Override
    public final void onPageSelected(int position) {
        // Without a behind view there is nothing to toggle, so the call returns at once.
        if (CustomViewAbove.getBehindView(this.viewAbove) != null) {
            switch (position) {
                case 0:
                case 2:
                    CustomViewAbove.getBehindView(this.viewAbove).setChildrenEnabled(true);
                    return;
                case 1:
                    CustomViewAbove.getBehindView(this.viewAbove).setChildrenEnabled(false);
                    return;
                default:
                    return;
            }
        }
    }
}

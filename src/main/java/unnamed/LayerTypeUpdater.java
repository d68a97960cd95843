/*
 * Applies one view layer type to the sliding menu's content and menu views, and to the secondary
 * menu when there is one. It logs whether the requested type is hardware.
 */
package unnamed;

import android.util.Log;
import android.view.View;

import com.tordevia.player.ui.view.slidingmenu.SlidingMenu;

public final class LayerTypeUpdater implements Runnable {
    private SlidingMenu menu;
    private final int layerType;

    public LayerTypeUpdater(SlidingMenu slidingMenu, int layerType) {
        this.menu = slidingMenu;
        this.layerType = layerType;
    }

    @Override
    public final void run() {
        Log.v("SlidingMenu", "changing layerType. hardware? " + (this.layerType == View.LAYER_TYPE_HARDWARE));
        this.menu.getContent().setLayerType(this.layerType, null);
        this.menu.getMenu().setLayerType(this.layerType, null);
        // The secondary menu is optional, so it is updated only when present.
        if (this.menu.getSecondaryMenu() != null) {
            this.menu.getSecondaryMenu().setLayerType(this.layerType, null);
        }
    }
}

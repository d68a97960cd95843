package unnamed;

import android.util.Log;

import com.tordevia.player.ui.view.slidingmenu.SlidingMenu;

public final class LayerTypeUpdater implements Runnable {
    private SlidingMenu menu;
    private final int layerType;

    public LayerTypeUpdater(SlidingMenu slidingMenu, int i) {
        this.menu = slidingMenu;
        this.layerType = i;
    }

    @Override
    public final void run() {
        String str = "SlidingMenu";
        // Layer type 2 is View.LAYER_TYPE_HARDWARE, which the log reports as true.
        StringBuilder append = new StringBuilder("changing layerType. hardware? ").append(this.layerType == 2);
        Log.v(str, append.toString());
        this.menu.getContent().setLayerType(this.layerType, null);
        this.menu.getMenu().setLayerType(this.layerType, null);
        // The secondary menu is optional and is skipped when absent.
        if (this.menu.getSecondaryMenu() != null) {
            this.menu.getSecondaryMenu().setLayerType(this.layerType, null);
        }
    }
}

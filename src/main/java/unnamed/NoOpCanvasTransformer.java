/*
 * Leaves the canvas unchanged at every open fraction; a transformer with no effect.
 */
package unnamed;

import android.graphics.Canvas;

import com.tordevia.player.ui.view.slidingmenu.SlidingMenu;

public final class NoOpCanvasTransformer implements SlidingMenu.CanvasTransformer {
    @Override
    public final void transformCanvas(Canvas canvas, float percentOpen) {
    }
}

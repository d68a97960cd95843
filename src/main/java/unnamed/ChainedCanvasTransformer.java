/*
 * Combines two canvas effects. At each call it runs the builder's current transformer and then a
 * second given transformer, on the same canvas with the same open fraction.
 */
package unnamed;

import android.graphics.Canvas;

import com.tordevia.player.ui.view.slidingmenu.CanvasTransformerBuilder;
import com.tordevia.player.ui.view.slidingmenu.SlidingMenu;

public final class ChainedCanvasTransformer implements SlidingMenu.CanvasTransformer {
    private CanvasTransformerBuilder builder;
    private final SlidingMenu.CanvasTransformer next;

    public ChainedCanvasTransformer(CanvasTransformerBuilder canvasTransformerBuilder, SlidingMenu.CanvasTransformer canvasTransformer) {
        this.builder = canvasTransformerBuilder;
        this.next = canvasTransformer;
    }

    @Override
    public final void transformCanvas(Canvas canvas, float percentOpen) {
        CanvasTransformerBuilder.getTransformer(this.builder).transformCanvas(canvas, percentOpen);
        // The order matters because canvas transformations compose: the second one acts in the
        // coordinate space the first has left behind.
        this.next.transformCanvas(canvas, percentOpen);
    }
}

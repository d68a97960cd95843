/*
 * Translates a canvas as the sliding menu opens. At each call it first applies the builder's
 * current transformer. It then shifts the canvas by X and Y offsets interpolated between start and
 * end positions.
 */
package unnamed;

import android.graphics.Canvas;
import android.view.animation.Interpolator;

import com.tordevia.player.ui.view.slidingmenu.CanvasTransformerBuilder;
import com.tordevia.player.ui.view.slidingmenu.SlidingMenu;

public final class CanvasTranslateTransformer implements SlidingMenu.CanvasTransformer {
    private CanvasTransformerBuilder builder;
    private final Interpolator interpolator;
    private final int endX;
    private final int startX;
    private final int endY;
    private final int startY;

    public CanvasTranslateTransformer(CanvasTransformerBuilder canvasTransformerBuilder, Interpolator interpolator, int endX, int startX, int endY, int startY) {
        this.builder = canvasTransformerBuilder;
        this.interpolator = interpolator;
        this.endX = endX;
        this.startX = startX;
        this.endY = endY;
        this.startY = startY;
    }

    @Override
    public final void transformCanvas(Canvas canvas, float percentOpen) {
        CanvasTransformerBuilder.getTransformer(this.builder).transformCanvas(canvas, percentOpen);
        float f = this.interpolator.getInterpolation(percentOpen);
        // Each offset is start + f * (end - start); startX 0, endX 100 and f 0.5 shift the canvas
        // 50 pixels right.
        canvas.translate((this.endX - this.startX) * f + this.startX, f * (this.endY - this.startY) + this.startY);
    }
}

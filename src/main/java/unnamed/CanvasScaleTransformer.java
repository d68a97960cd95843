/*
 * Scales a canvas as the sliding menu opens. At each call it first applies the builder's current
 * transformer. It then scales both axes by factors interpolated between start and end values,
 * around a fixed pivot. The X and Y factors share one interpolated fraction, so both axes move in
 * step.
 */
package unnamed;

import android.graphics.Canvas;
import android.view.animation.Interpolator;

import com.tordevia.player.ui.view.slidingmenu.CanvasTransformerBuilder;
import com.tordevia.player.ui.view.slidingmenu.SlidingMenu;

public final class CanvasScaleTransformer implements SlidingMenu.CanvasTransformer {
    private CanvasTransformerBuilder builder;
    private final Interpolator interpolator;
    private final int endScaleX;
    private final int startScaleX;
    private final int endScaleY;
    private final int startScaleY;
    private final int pivotX;
    private final int pivotY;

    public CanvasScaleTransformer(CanvasTransformerBuilder canvasTransformerBuilder, Interpolator interpolator, int endScaleX, int startScaleX, int endScaleY, int startScaleY, int pivotX, int pivotY) {
        this.builder = canvasTransformerBuilder;
        this.interpolator = interpolator;
        this.endScaleX = endScaleX;
        this.startScaleX = startScaleX;
        this.endScaleY = endScaleY;
        this.startScaleY = startScaleY;
        this.pivotX = pivotX;
        this.pivotY = pivotY;
    }

    @Override
    public final void transformCanvas(Canvas canvas, float percentOpen) {
        // The builder's prior transformation runs before the scale, so the scale composes on top
        // of it.
        CanvasTransformerBuilder.getTransformer(this.builder).transformCanvas(canvas, percentOpen);
        float f = this.interpolator.getInterpolation(percentOpen);
        // Each factor is start + f * (end - start); with startScaleX 0, endScaleX 1 and f 0.25,
        // the X factor is 0.25. The endpoints are ints, so they can only be whole numbers.
        canvas.scale((this.endScaleX - this.startScaleX) * f + this.startScaleX, f * (this.endScaleY - this.startScaleY) + this.startScaleY, this.pivotX, this.pivotY);
    }
}

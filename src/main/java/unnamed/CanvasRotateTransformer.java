/*
 * Rotates a canvas as the sliding menu opens. At each call it first applies the transformer that
 * the builder holds at that moment. It then rotates by an angle interpolated between a start and
 * an end degree value, around a fixed pivot. This lets a rotation stack on whatever transformation
 * the builder produced before it.
 */
package unnamed;

import android.graphics.Canvas;
import android.view.animation.Interpolator;

import com.tordevia.player.ui.view.slidingmenu.CanvasTransformerBuilder;
import com.tordevia.player.ui.view.slidingmenu.SlidingMenu;

public final class CanvasRotateTransformer implements SlidingMenu.CanvasTransformer {
    private CanvasTransformerBuilder builder;
    private final Interpolator interpolator;
    private final int endDegrees;
    private final int startDegrees;
    private final int pivotX;
    private final int pivotY;

    public CanvasRotateTransformer(CanvasTransformerBuilder canvasTransformerBuilder, Interpolator interpolator, int endDegrees, int startDegrees, int pivotX, int pivotY) {
        this.builder = canvasTransformerBuilder;
        this.interpolator = interpolator;
        this.endDegrees = endDegrees;
        this.startDegrees = startDegrees;
        this.pivotX = pivotX;
        this.pivotY = pivotY;
    }

    @Override
    public final void transformCanvas(Canvas canvas, float percentOpen) {
        // The earlier transformation is applied first, so the rotation composes on top of it.
        CanvasTransformerBuilder.getTransformer(this.builder).transformCanvas(canvas, percentOpen);
        // The angle is start + f * (end - start); with start 0, end 90 and an interpolated f of
        // 0.5, the canvas turns 45 degrees about the pivot.
        canvas.rotate(this.interpolator.getInterpolation(percentOpen) * (this.endDegrees - this.startDegrees) + this.startDegrees, this.pivotX, this.pivotY);
    }
}

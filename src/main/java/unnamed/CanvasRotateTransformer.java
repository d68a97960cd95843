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

    /**
     * Arguments run endDegrees, startDegrees, pivotX, pivotY, with end before start.
     */
    public CanvasRotateTransformer(CanvasTransformerBuilder canvasTransformerBuilder, Interpolator interpolator, int i, int i2, int i3, int i4) {
        this.builder = canvasTransformerBuilder;
        this.interpolator = interpolator;
        this.endDegrees = i;
        this.startDegrees = i2;
        this.pivotX = i3;
        this.pivotY = i4;
    }

    @Override
    public final void transformCanvas(Canvas canvas, float percentOpen) {
        // The previous transformer runs first, so this rotation is composed on top of it.
        CanvasTransformerBuilder.getTransformer(this.builder).transformCanvas(canvas, percentOpen);
        // Angle is start plus f times the span. Start 0, end 90 and f 0.5 give 45 degrees about
        // the pivot.
        canvas.rotate(this.interpolator.getInterpolation(percentOpen) * ((float) (this.endDegrees - this.startDegrees)) + ((float) this.startDegrees), (float) this.pivotX, (float) this.pivotY);
    }
}

/*
 * Returns 1 + (t - 1)^5, so 0 gives 0, 1 gives 1 and 0.5 gives 0.96875; motion slows sharply near
 * the end.
 */
package unnamed;

import android.view.animation.Interpolator;

public final class DecelerateQuartInterpolator implements Interpolator {
    @Override
    public final float getInterpolation(float t) {
        float f = t - 1.0f;
        return f * (f * f * f * f) + 1.0f;
    }
}

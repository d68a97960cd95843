/*
 * Linear interpolator that returns the input fraction unchanged.
 */
package unnamed;

import android.view.animation.Interpolator;

public final class IdentityInterpolator implements Interpolator {
    @Override
    public final float getInterpolation(float t) {
        return t;
    }
}

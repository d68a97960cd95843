/*
 * Parcelable creator for the circle page indicator's saved state. It rebuilds the state from a
 * parcel and allocates typed arrays of it, which the platform uses when restoring view state.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.tordevia.player.ui.view.CirclePageIndicator;

public final class CirclePageIndicatorSavedStateCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new CirclePageIndicator.SavedState(parcel);
    }

    @Override
    public final Object[] newArray(int size) {
        return new CirclePageIndicator.SavedState[size];
    }
}

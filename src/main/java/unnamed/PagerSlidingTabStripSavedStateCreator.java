/*
 * Parcelable creator for the tab strip's saved state. It rebuilds the state from a parcel and
 * allocates typed arrays of it for the platform's view-state restore.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.tordevia.player.ui.view.PagerSlidingTabStrip;

public final class PagerSlidingTabStripSavedStateCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new PagerSlidingTabStrip.SavedState(parcel);
    }

    @Override
    public final Object[] newArray(int size) {
        return new PagerSlidingTabStrip.SavedState[size];
    }
}

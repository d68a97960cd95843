/*
 * Parcelable creator for the sliding menu's saved state. It rebuilds the state from a parcel and
 * allocates typed arrays of it.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.tordevia.player.ui.view.slidingmenu.SlidingMenu;

public final class SlidingMenuSavedStateCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new SlidingMenu.SavedState(parcel);
    }

    @Override
    public final Object[] newArray(int size) {
        return new SlidingMenu.SavedState[size];
    }
}

/*
 * Handles a click by calling toggle on the hosting HomeActivity, but only while the fragment is
 * attached and its activity is not null; otherwise the click does nothing.
 */
package unnamed;

import android.view.View;

import com.tordevia.player.ui.HomeActivity;
import com.tordevia.player.ui.book.FragmentBook;

public final class BookToggleClickListener implements View.OnClickListener {
    public BookToggleClickListener(FragmentBook fragmentBook) {
        this.fragment = fragmentBook;
    }

    @Override
    public final void onClick(View view) {
        if (this.fragment.isAdded()) {
            HomeActivity homeActivity = (HomeActivity)this.fragment.getActivity();
            if (homeActivity != null) {
                homeActivity.toggle();
            }
        }
    }
	
	private FragmentBook fragment;
}

/*
 * Reloads the media folder fragment whenever the observed content changes, only while the fragment
 * is attached to an activity. Changes are delivered on the handler passed in.
 */
package unnamed;

import android.database.ContentObserver;
import android.os.Handler;

import com.tordevia.player.ui.me.FragmentMediaFolder;

public final class MediaFolderObserver extends ContentObserver {

    private FragmentMediaFolder fragment;

    public MediaFolderObserver(FragmentMediaFolder fragment, Handler handler) {
        super(handler);
        this.fragment = fragment;
    }

    @Override
    public final void onChange(boolean selfChange) {
        if (fragment.getActivity() != null) {
            fragment.refresh();
        }
    }
}

/*
 * Deletes the chosen downloads when a dialog button is clicked. It gets the downloader service
 * from the fragment's host activity and asks the service to delete each selected item by its url.
 * It then clicks the title's right view if one exists and refreshes the fragment.
 */
package unnamed;

import android.content.DialogInterface;

import com.tordevia.core.vdownloader.service.DownloaderService;
import com.tordevia.player.po.PODownload;
import com.tordevia.player.ui.me.DownloadActivity;
import com.tordevia.player.ui.me.FragmentDownload;

import java.util.ArrayList;
import java.util.Iterator;

public final class DeleteDownloadsListener implements DialogInterface.OnClickListener {

    private final ArrayList selected;
    private FragmentDownload fragment;

    public DeleteDownloadsListener(FragmentDownload fragment, ArrayList selected) {
        this.fragment = fragment;
        this.selected = selected;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (fragment.getActivity() == null) {
            return;
        }

        // The cast requires the fragment to be hosted by a DownloadActivity. A null service means
        // the connection has not been made yet or has dropped, and then nothing is deleted.
        DownloaderService downloaderService = ((DownloadActivity) fragment.getActivity()).getDownloaderService();
        if (downloaderService == null) {
            return;
        }

        Iterator<PODownload> iterator = selected.iterator();
        while (iterator.hasNext()) {
            PODownload item = iterator.next();
            downloaderService.delete(item.url);
        }

        if (FragmentDownload.getTitleRight(fragment) != null) {
            FragmentDownload.getTitleRight(fragment).performClick();
        }

        fragment.refresh();
    }
}

/*
 * Removes the selected play-history records from the database when the dialog is confirmed, and
 * reports the outcome with a toast.
 */
package unnamed;

import android.content.DialogInterface;

import com.tordevia.core.db.DbHelper;
import com.tordevia.core.utils.ToastUtils;
import com.tordevia.player.R;
import com.tordevia.player.po.POPlayerHistory;
import com.tordevia.player.ui.me.FragmentHistory;

import java.util.ArrayList;

public final class DeleteHistoryListener implements DialogInterface.OnClickListener {

    private final ArrayList selected;

    private FragmentHistory fragment;

    public DeleteHistoryListener(FragmentHistory fragment, ArrayList selected) {
        this.fragment = fragment;
        this.selected = selected;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        DbHelper<POPlayerHistory> helper = new DbHelper<POPlayerHistory>();
        int status = helper.remove(POPlayerHistory.class, selected);
        // Any status above zero counts as success. Zero or less shows the failure toast and skips
        // the refresh.
        if (status > 0) {
            ToastUtils.showToast(R.string.info_delete_success);
            // When the selection is as large as the fragment's whole list, the edit toggle is
            // clicked before the refresh.
            if (selected.size() == FragmentHistory.getObjects(fragment).size()) {
                FragmentHistory.getEditToggle(fragment).performClick();
            }
            fragment.refresh();
        } else {
            ToastUtils.showToast(R.string.info_delete_faild);
        }
    }
}

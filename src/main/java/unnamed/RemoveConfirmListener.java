package unnamed;

import android.content.DialogInterface;

import com.tordevia.player.ui.base.fragment.FragmentEditList;

import java.util.ArrayList;

/**
 * Confirm-button handler that passes the captured list to realRemoveData. The button index is
 * ignored.
 */
public final class RemoveConfirmListener implements DialogInterface.OnClickListener {
    private final ArrayList data;
	
	public RemoveConfirmListener(FragmentEditList editList, ArrayList rd) {
        this.fragment = editList;
        this.data = rd;
    }
	
    @Override
    public final void onClick(DialogInterface i, int w) {
        this.fragment.realRemoveData(this.data);
    }

    private FragmentEditList fragment;
}

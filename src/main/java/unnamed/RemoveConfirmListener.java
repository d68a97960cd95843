/*
 * When a dialog button is clicked, passes the list captured at construction to the fragment's
 * realRemoveData; which button was pressed is ignored, so every button removes.
 */
package unnamed;

import android.content.DialogInterface;

import com.tordevia.player.ui.base.fragment.FragmentEditList;

import java.util.ArrayList;

public final class RemoveConfirmListener implements DialogInterface.OnClickListener {
    private final ArrayList data;
	
	public RemoveConfirmListener(FragmentEditList editList, ArrayList data) {
        this.fragment = editList;
        this.data = data;
    }
	
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.fragment.realRemoveData(this.data);
    }

    private FragmentEditList fragment;
}

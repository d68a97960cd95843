/*
 * When the search dialog is dismissed, turns the dropdown arrow back to 0 degrees, skipping this
 * if the fragment has no arrow.
 */
package unnamed;

import android.content.DialogInterface;

import com.tordevia.player.ui.other.SearchActivity;

/**
 * 搜索窗口关闭操作
 */
public final class SearchDialogDismissListener implements DialogInterface.OnDismissListener {
	private SearchActivity.FragmentSearch searchFragment;

	public SearchDialogDismissListener(SearchActivity.FragmentSearch fragment) {
		this.searchFragment = fragment;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		if (SearchActivity.FragmentSearch.getDropdownArrow(this.searchFragment) != null) SearchActivity.FragmentSearch.getDropdownArrow(this.searchFragment).setDegree(0);
	}
}

/*
 * Handles clicks inside the search category dialog: the OK button applies the dialog's search
 * string and refreshes the search fragment, but only when the selection changed. Any click, OK or
 * not, then dismisses the dialog if one exists.
 */
package unnamed;

import android.view.View;

import com.tordevia.player.R;
import com.tordevia.player.ui.other.SearchActivity;

/**
 * 搜索窗口点击事件
 */
public final class SearchDialogClickListener implements View.OnClickListener {
	private SearchActivity.FragmentSearch searchFragment;

	public SearchDialogClickListener(SearchActivity.FragmentSearch fragment) {
		this.searchFragment = fragment;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.menufilter_btn_ok:
			if (SearchActivity.FragmentSearch.getCategoryDialog(this.searchFragment) != null && SearchActivity.FragmentSearch.getCategoryDialog(this.searchFragment).hasChanged()) {
				SearchActivity.FragmentSearch.setExtraParams(this.searchFragment, SearchActivity.FragmentSearch.getCategoryDialog(this.searchFragment).getSearchString());
				this.searchFragment.refresh();
			}

			break;
		}
		// Dismissing here triggers any dismiss listener set on the dialog.
		if (SearchActivity.FragmentSearch.getCategoryDialog(this.searchFragment) != null) SearchActivity.FragmentSearch.getCategoryDialog(this.searchFragment).dismiss();
	}
}

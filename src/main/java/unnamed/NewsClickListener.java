/*
 * Click handler for the news fragment's filter dialog. The OK button applies the dialog's search
 * string and refreshes, but only when the filter changed; any click then dismisses the dialog.
 */
package unnamed;

import android.view.View;

import com.tordevia.player.R;
import com.tordevia.player.ui.category.FragmentNews;

public final class NewsClickListener implements View.OnClickListener {

	private FragmentNews news;

	public NewsClickListener ( FragmentNews news ) {
		this.news = news;
	}

	@Override
	public final void onClick ( View view ) {
		switch ( view.getId() ) { // 响应 view 中组件的点击事件
			case R.id.menufilter_btn_ok:
				// The dialog is looked up on each use and may be null, in which case nothing is
				// applied.
				if ( FragmentNews.getFilterDialog(news) != null && FragmentNews.getFilterDialog(news).hasChanged() ) {
					news.mFilterString = FragmentNews.getFilterDialog(news).getSearchString();
					news.refresh();
				}
				break;
		}
		
		// Runs for every view id, so buttons other than OK just close the dialog.
		if ( FragmentNews.getFilterDialog(news) != null ) {
			FragmentNews.getFilterDialog(news).dismiss();
		}
	}
}

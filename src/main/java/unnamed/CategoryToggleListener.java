/*
 * Click handler that asks the home activity to toggle its menu when the category fragment's menu
 * button is pressed. Clicks that arrive after the fragment has left its activity do nothing.
 */
package unnamed;

import android.view.View;

import com.tordevia.player.ui.HomeActivity;
import com.tordevia.player.ui.category.FragmentCategory;

/**
* 按下菜单切换按钮
* 
*/
public final class CategoryToggleListener implements View.OnClickListener {

	private FragmentCategory category;

	public CategoryToggleListener ( FragmentCategory category ) {
		this.category = category;
	}

	/**
	 * 响应<strong>菜单按钮</strong>单击事件：切换菜单
	 */
	@Override
	public final void onClick ( View view ) {
		// 确保 Fragment 已附加到 Activity
		if ( category.isAdded() ) {
			// The cast assumes the fragment is hosted by HomeActivity; any other host would throw
			// ClassCastException here.
			HomeActivity activity = (HomeActivity) category.getActivity();
			if ( activity != null ) {
				activity.toggle();
			}
		}
	}
}

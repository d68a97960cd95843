/*
 * Click handler for the find fragment's menu button that toggles the home activity's menu. Clicks
 * that arrive after the fragment leaves its activity are ignored.
 */
package unnamed;

import android.view.View;

import com.tordevia.player.ui.HomeActivity;
import com.tordevia.player.ui.find.FragmentFind;

/**
* 按下菜单切换按钮
* 
*/
public final class FindToggleListener implements View.OnClickListener {

	private FragmentFind fragment;

	public FindToggleListener ( FragmentFind fragment ) {
		this.fragment = fragment;
	}

	/**
	 * 响应菜单按钮单击事件：切换菜单
	 */
	@Override
	public final void onClick ( View view ) {
		// 确保 Fragment 已附加到 Activity
		if ( fragment.isAdded() ) {
			// The cast requires the host activity to be HomeActivity.
			HomeActivity activity = ( HomeActivity ) fragment.getActivity();
			if ( activity != null ) {
				activity.toggle();
			}
		}
	}
}

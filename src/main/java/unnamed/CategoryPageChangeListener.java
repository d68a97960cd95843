/*
 * Adjusts the category screen whenever its pager changes page, as long as the fragment is attached
 * and its home activity exists and is not finishing. The first page removes the toggle view's
 * click listener, hides the menu icon and sets the sliding menu to full-screen touch mode; every
 * other page makes the fragment handle toggle clicks, shows the icon and sets touch mode 2.
 */
package unnamed;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.tordevia.player.ui.HomeActivity;
import com.tordevia.player.ui.category.FragmentCategory;
import com.tordevia.player.ui.view.slidingmenu.SlidingMenu;

public final class CategoryPageChangeListener extends ViewPager.SimpleOnPageChangeListener
{
	public CategoryPageChangeListener(FragmentCategory category) {
        this.fragment = category;
    }

    @Override
    public final void onPageSelected(int position) {
        if (this.fragment.isAdded()) {
            HomeActivity homeActivity = (HomeActivity)this.fragment.getActivity();
            if (homeActivity != null && !homeActivity.isFinishing()) {
                switch (position) {
                    // Only position 0 is special; all later positions share the default branch.
                    case 0:
                        FragmentCategory.getToggleView(this.fragment).setOnClickListener(null);
                        FragmentCategory.getMenuIcon(this.fragment).setVisibility(View.GONE);
                        homeActivity.getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
                        break;
                    default:
                        FragmentCategory.getToggleView(this.fragment).setOnClickListener(this.fragment);
                        FragmentCategory.getMenuIcon(this.fragment).setVisibility(View.VISIBLE);
                        homeActivity.getSlidingMenu().setTouchModeAbove(2);
                        break;
                }
            }
        }
    }
	
	private FragmentCategory fragment;
}

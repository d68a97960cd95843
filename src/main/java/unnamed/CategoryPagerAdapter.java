/*
 * Builds the category screen's pages from a JSON array of sub-categories, each giving a uri and a
 * cname. For category id 24, page i maps to array entry i; for any other category an extra first
 * page shows hot items, so page i maps to entry i - 1. getItem, getPageTitle and getCount all
 * apply this same offset and must stay in step.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.tordevia.player.ui.category.FragmentCategory;
import com.tordevia.player.ui.category.FragmentHot;
import com.tordevia.player.ui.category.FragmentNews;

import org.json.JSONArray;

public final class CategoryPagerAdapter extends FragmentPagerAdapter {
    public CategoryPagerAdapter(FragmentCategory fc, FragmentManager fm, JSONArray results) {
        super(fm);
        this.category = fc;
        this.array = results;
    }
	
    @Override
    public final Fragment getItem(int position) {
        Fragment ret;
        if (FragmentCategory.getCategoryId(this.category) == 24) {
            ret = FragmentNews.instantiate(FragmentCategory.getCategoryId(this.category), this.array.optJSONObject(position).optString("uri"), FragmentCategory.getKindFilter(this.category));
        } else if (position == 0) {
            ret = FragmentHot.instantiate(FragmentCategory.getCategoryId(this.category));
        } else {
            // Each news page also gets the fragment's kind filter string along with the entry's
            // uri.
            ret = FragmentNews.instantiate(FragmentCategory.getCategoryId(this.category), this.array.optJSONObject(position - 1).optString("uri"), FragmentCategory.getKindFilter(this.category));
        }
        return ret;
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        String title;
        if (FragmentCategory.getCategoryId(this.category) == 24) {
            title = this.array.optJSONObject(position).optString("cname");
        } else if (position == 0) {
            // The hot page's title comes from a string resource rather than the array.
            title = this.category.getString(2131230863);
        } else {
            title = this.array.optJSONObject(position - 1).optString("cname");
        }
        return title;
    }

    @Override
    public final int getCount() {
        // Example: an array of 3 entries gives 3 pages for category 24 and 4 for any other
        // category, the first being the hot page.
        return FragmentCategory.getCategoryId(this.category) == 24 ? this.array.length() : this.array.length() + 1;
    }
    
    private FragmentCategory category;
    private final JSONArray array;
}

/*
 * Fetches one page of search results for the fragment's category id in the background and uses the
 * returned options to set up the category pager. The request asks for a single entry with options
 * shown, so the response serves mainly for its options object. Once the result arrives, and only
 * if it parsed and the fragment is still attached, the empty view is hidden, pages are built from
 * options.kind.results and the tab strip is bound to the pager.
 */
package unnamed;

import android.view.View;

import com.tordevia.core.log.Logger;
import com.tordevia.player.os.ThreadTask;
import com.tordevia.player.parse.ParseBase;
import com.tordevia.player.ui.category.FragmentCategory;

import org.json.JSONObject;

public final class CategorySearchTask extends ThreadTask {
	public CategorySearchTask(FragmentCategory category) {
        this.fragment = category;
    }

	@Override
	public final Object doInBackground(Object... params) {
	    return fetchCategory();
	}

	@Override
	public final void onPostExecute(Object result) {
	    JSONObject json = (JSONObject) result;
	    if (json != null && this.fragment.isAdded()) {
	    	// The options value is stored as a string before kind is removed below, so the stored
	    	// text still includes kind.
	    	FragmentCategory.setKindFilter(this.fragment, json.optString("options"));
	        FragmentCategory.getEmptyView(this.fragment).setVisibility(View.GONE);
	        JSONObject options = json.optJSONObject("options");
	        // Requires options and its kind object to be present; if either is missing the chained
	        // call throws.
	        FragmentCategory.showPages(this.fragment, options.optJSONObject("kind").optJSONArray("results"));
	        options.remove("kind");
	        FragmentCategory.getTabStrip(this.fragment).setViewPager(FragmentCategory.getPager(this.fragment));
	    }
	}
	
	private JSONObject fetchCategory() {
	    JSONObject json = null;
	    try {
	        json = new JSONObject(ParseBase.getRequestString("http://www.verycd.com/api/v2/search/entries?catalog_id=" + FragmentCategory.getCategoryId(this.fragment) + "&count=1&page=1&sort=rank&show_options=1"));
	    } catch (Exception e) {
	        // Network or JSON parse failures are logged and leave the result null, which
	        // onPostExecute ignores.
	        Logger.e(e);
	    }
	    return json;
	}
	
	private FragmentCategory fragment;
}

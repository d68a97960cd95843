/*
 * Fetches the search filter options in the background and stores them on the search fragment. The
 * background step requests one ranked entry, with options shown, for a fixed set of catalog ids
 * and parses the reply, giving null on error. onPostExecute then copies the reply's options string
 * into the fragment's catalog.
 */
package unnamed;

import com.tordevia.core.log.Logger;
import com.tordevia.player.os.ThreadTask;
import com.tordevia.player.parse.ParseBase;
import com.tordevia.player.ui.other.SearchActivity.FragmentSearch;

import org.json.JSONObject;

public final class SearchOptionsTask extends ThreadTask {
    private FragmentSearch fragment;

    public SearchOptionsTask(FragmentSearch fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object doInBackground(Object... params) {
        return fetchOptions();
    }

    @Override
    public final void onPostExecute(Object result) {
        JSONObject response = (JSONObject) result;
        // A failed fetch leaves the catalog as it was.
        if (response != null) {
            String catalog = response.optString("options");
            FragmentSearch.setCatalog(fragment, catalog);
        }
    }

    private static JSONObject fetchOptions() {
        JSONObject response = null;
        String url = "http://www.video-catalog.example/api/v2/search/entries?" +
                "catalog_range=12%2C14%2C22%2C15%2C20%2C24%2C27&count=1&page=1&sort=rank&show_options=1";
        try {
            String source = ParseBase.getRequestString(url);
            response = new JSONObject(source);
        } catch (Exception e) {
            Logger.e(e);
        }
        return response;
    }

}

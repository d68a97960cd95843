/*
 * Loads the home movies and fills the home pager. The background step fetches the index JSON and
 * parses it, and gives null on any error. onPostExecute receives that result and clears the
 * fragment's movie list. It then adds one POMovie for each element of the array under key "1" and
 * repopulates the pager.
 */
package unnamed;

import com.tordevia.core.log.Logger;
import com.tordevia.player.os.ThreadTask;
import com.tordevia.player.parse.ParseBase;
import com.tordevia.player.po.POMovie;
import com.tordevia.player.ui.other.FragmentHome;

import org.json.JSONArray;
import org.json.JSONObject;

public final class HomeMoviesTask extends ThreadTask {
    private FragmentHome fragment;

    public HomeMoviesTask(FragmentHome homeFragment) {
        this.fragment = homeFragment;
    }

    @Override
    public final Object doInBackground(Object... params) {
        return fetchIndex();
    }

    @Override
    public final void onPostExecute(Object result) {
        JSONObject response = (JSONObject) result;
        // The list is cleared even when the fetch failed, so a failed load leaves the pager with
        // no pages.
        if (FragmentHome.getMovies(fragment) != null) {
            FragmentHome.getMovies(fragment).clear();
        }
        if (response != null) {
            JSONArray movies = response.optJSONArray("1");
            if (movies != null) {
                int count = movies.length();
                for (int i = 0; i < count; i++) {
                    JSONObject json = movies.optJSONObject(i);
                    POMovie movie = new POMovie(json);
                    FragmentHome.getMovies(fragment).add(movie);
                }
            }
        }
        FragmentHome.populatePager(fragment);
    }

    private static JSONObject fetchIndex() {
        JSONObject response = null;
        String url = "http://www.video-catalog.example/api/v1/base/index?catalog_id=1";
        try {
            String source = ParseBase.getRequestString(url);
            response = new JSONObject(source);
        } catch (Exception e) {
            // An error from the request or from the JSON parse is logged, and the method returns
            // null.
            Logger.e(e);
        }
        return response;
    }
}

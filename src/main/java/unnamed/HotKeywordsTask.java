/*
 * Fetches the hot search keywords in the background and shows them in the search fragment's result
 * view. The background step requests the list and parses it as a JSON array of strings, wrapping
 * each string in a POSearchHistory. onPostExecute hands the list to the result view only while the
 * fragment is still added.
 */
package unnamed;

import android.os.AsyncTask;
import com.github.kevinsawicki.http.HttpRequest;
import com.tordevia.core.utils.StringUtils;
import com.tordevia.player.parse.ParseBase;
import com.tordevia.player.po.POSearchHistory;
import com.tordevia.player.ui.other.SearchActivity.FragmentSearch;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public final class HotKeywordsTask extends AsyncTask {
    private FragmentSearch fragment;

    public HotKeywordsTask(FragmentSearch fragment) {
        this.fragment = fragment;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        return fetchHotKeywords();
    }

    @Override
    protected final void onPostExecute(Object result) {
        ArrayList<POSearchHistory> keywords = (ArrayList<POSearchHistory>) result;
        // This check keeps the result from touching the view of a fragment that has left its
        // activity.
        if (fragment.isAdded()) {
            FragmentSearch.getResultView(fragment).refresh(keywords, fragment);
        }
    }

    private static ArrayList<POSearchHistory> fetchHotKeywords() {
        ArrayList<POSearchHistory> keywords = new ArrayList<POSearchHistory>();
        String url = "http://www.video-catalog.example/api/v1/search/entry/get_hot_keywords?num=10";
        String source;
        try {
            source = ParseBase.getRequestStringNOUA(url);
        } catch (HttpRequest.HttpRequestException e) {
            // A failed request gives an empty list.
            return keywords;
        }

        // An empty body also gives an empty list, so the result is never null.
        if (StringUtils.isEmpty(source)) {
            return keywords;
        }

        try {
            JSONArray response = new JSONArray(source);
            int size = response.length();
            for (int i = 0; i < size; i++) {
                String name = response.optString(i);
                keywords.add(new POSearchHistory(name));
            }
        } catch (JSONException e) {
            // A malformed body prints its stack trace and yields the empty list, because nothing
            // is added before the array parses.
            e.printStackTrace();
        }
        return keywords;
    }
}

/*
 * Loads a movie's detail JSON on a background thread, then fills the detail activity's movie and
 * related-movie list and binds them to the screen. requestDetail returns null on any network or
 * parse failure, and onPostExecute turns that into a toast instead of a bind. The activity's
 * static accessors hold the shared state, so setMovie and the related list must be filled before
 * bindMovie runs.
 */
package unnamed;

import com.tordevia.core.log.Logger;
import com.tordevia.core.utils.ToastUtils;
import com.tordevia.player.R;
import com.tordevia.player.os.ThreadTask;
import com.tordevia.player.parse.ParseBase;
import com.tordevia.player.po.POMovie;
import com.tordevia.player.ui.detail.DetailActiviy;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class DetailLoadTask extends ThreadTask {

	private DetailActiviy activity;

	public DetailLoadTask ( DetailActiviy activity ) {
		this.activity = activity;
	}

	@Override
	public final Object doInBackground(Object... params) {
		return requestDetail();
	}

	@Override
	public final void onPostExecute(Object result) {
		// The result is the object built by requestDetail, or null when the request or the parse
		// failed.
		JSONObject detailJson = (JSONObject) result;
		if ( detailJson != null ) {
			DetailActiviy.setMovie(activity, new POMovie( detailJson.optJSONObject("basic") ) );
			
			if (detailJson.has("extra")) {
				JSONObject jsExtra = detailJson.optJSONObject("extra");
				if ( jsExtra != null && jsExtra.has("relative_entries") ) {
					JSONArray jsRelaEntries = jsExtra.optJSONArray("relative_entries");
					if ( jsRelaEntries != null ) {
						// A fresh list replaces the old one only when a "relative_entries" array
						// is present. Without it, whatever related list the activity already held
						// is left unchanged.
						DetailActiviy.setRelativeMovies(activity,  new ArrayList<POMovie>() );
						int len = jsRelaEntries.length();
						for(int i = 0; i < len; i++){
							DetailActiviy.getRelativeMovies(activity).add( new POMovie( jsRelaEntries.optJSONObject(i) ) );
						}
					}
				}
			}
			
			DetailActiviy.bindMovie(activity);
			Logger.onEvent(activity.getApplicationContext(),  "click_detail");
		} else {
			ToastUtils.showLongToast(R.string.toast_notValid);
		}
	}

	/**
	 * 请求详情
	 */
	private JSONObject requestDetail () {
		JSONObject detailJson = null;
		try {
			String url = "http://www.verycd.com/api/v2/base/entry?entry_id="
					+ DetailActiviy.getMovieId(activity) + "&relative_entries=7";
			String result = ParseBase.getRequestString ( url );
			// A body that is not a JSON object throws JSONException here, which is caught below,
			// so the method returns null.
			detailJson = new JSONObject(result);
		} catch (Exception e) {
			Logger.e( e );
		}
		return detailJson;
	}
}

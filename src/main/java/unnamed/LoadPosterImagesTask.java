/*
 * Builds the poster activity's image list. The background step clears the list, adds the thumbnail
 * as the first entry and fetches the related-images JSON. The result callback then appends each
 * parsed image and shows the posters. An empty string stands for a failed request and produces a
 * toast, but showPosters still runs, so the thumbnail alone is displayed.
 */
package unnamed;

import com.tordevia.core.log.Logger;
import android.os.AsyncTask;
import com.tordevia.core.utils.StringUtils;
import com.tordevia.core.utils.ToastUtils;
import com.tordevia.player.R;
import com.tordevia.player.parse.ParseBase;
import com.tordevia.player.po.POImage;
import com.tordevia.player.ui.detail.PosterActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class LoadPosterImagesTask extends AsyncTask {

	private PosterActivity activity;

	public LoadPosterImagesTask ( PosterActivity activity ) {
		this.activity = activity;
	}
	
	@Override
	protected final Object doInBackground(Object... params) {
		return fetchImagesJson();
	}
	
	@Override
	protected final void onPostExecute(Object result) {
		String jsonString = (String) result;
		super.onPostExecute ( jsonString );
		Logger.e(jsonString);
		if ( !StringUtils.isEmpty( jsonString ) ) {
			try {
				// A missing "relative_images" array leaves only the thumbnail and shows no toast;
				// malformed JSON goes to the catch below.
				JSONArray jsImages = new JSONObject(jsonString).optJSONArray("relative_images");
				if(jsImages != null) {
					int len = jsImages.length();
					for ( int i = 0; i < len; i++) {
						PosterActivity.getImages( activity ).add(
								new POImage(jsImages.optJSONObject(i)));
					}
				}
			} catch (JSONException exception ) {
				Logger.onEvent(activity.getApplicationContext(), "click_wallpager", activity.getIntent().getStringExtra("title"));
				Logger.e ( exception );
				ToastUtils.showLongToast(R.string.toast_notValid);
			}
		} else {
			ToastUtils.showLongToast(R.string.toast_notValid);
		}
		// Reached after success, a parse error or an empty response alike.
		PosterActivity.showPosters(activity);
	}

	/**
	 * 从网络加载影片的相关图片
	 */
	private String fetchImagesJson () {
		String result = "";

		// Clearing first keeps a repeated load from duplicating images, and it leaves the
		// thumbnail at index 0.
		PosterActivity.getImages(activity).clear();
		POImage thumbImage = new POImage(PosterActivity.getThumbnail(activity));
		PosterActivity.getImages(activity).add(thumbImage);
		
		try{
			String url = "http://www.verycd.com/api/v1/base/entry?entry_id="
					+ PosterActivity.getMovieId (activity) + "&relative_images=30";
			// On any exception, result stays the empty string, which onPostExecute treats as
			// failure.
			result = ParseBase.getRequestString ( url );
		} catch (Exception e){
			Logger.e(e);
		}
		return result;
	}
}

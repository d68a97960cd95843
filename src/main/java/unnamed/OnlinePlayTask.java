/*
 * Resolves an online video link into a play intent in the background, then launches it. The
 * background step asks the play-info service about the url and builds an intent from the reply's
 * video and page urls, the title and the movie id. onPostExecute hides the progress and starts the
 * intent. When no intent came back, it logs a failure event and shows a hint instead.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.tordevia.core.log.Logger;
import android.os.AsyncTask;
import com.tordevia.core.preference.PreferenceUtils;
import com.tordevia.core.ui.base.BaseActivity;
import com.tordevia.core.utils.StringUtils;
import com.tordevia.core.utils.ToastUtils;
import com.tordevia.player.R;
import com.tordevia.player.parse.ParseBase;
import com.tordevia.player.parse.ParseIqiyi;
import com.tordevia.player.ui.player.VideoActivity;

import org.json.JSONObject;

public final class OnlinePlayTask extends AsyncTask {
    private final String url;
    private final String title;
    private final int movieId;
    private final BaseActivity activity;

    public OnlinePlayTask(String url, String title, int movieId, BaseActivity activity) {
        this.url = url;
        this.title = title;
        this.movieId = movieId;
        this.activity = activity;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        return resolvePlayIntent();
    }

    @Override
    protected final void onPostExecute(Object result) {
        Intent intent = (Intent) result;
        super.onPostExecute(intent);
        activity.hideProgress();

        // A screen that is closing gets nothing. A failed lookup is reported by a failure event
        // and a hint toast instead of a launch.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (intent == null) {
            Logger.onEvent(activity.getApplicationContext(), "play_faild", url);
            ToastUtils.showLongToast(R.string.verycd_panpage_hint);
            return;
        }

        // When no installed app takes the view intent, the same intent is redirected to the
        // built-in VideoActivity.
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException anfe) {
            intent.setClass(activity, VideoActivity.class);
            activity.startActivity(intent);
        }

        Logger.onEvent(activity.getApplicationContext(), "click_video", "online");
    }

    private Intent resolvePlayIntent() {
        Intent intent = null;
        try {
            // The url is encoded so that its own query characters stay inside the url parameter.
            String httpUrl = "http://www.video-catalog.example/api/v2/base/playlink/get_playinfo?platform=android&url=" + StringUtils.encode(url);
            String source = ParseBase.getRequestString(httpUrl);

            // A blank reply gives null, which onPostExecute reports as a failed lookup.
            if (StringUtils.isBlank(source)) {
                return intent;
            }

            JSONObject link = new JSONObject(source);
            String videoUrl = link.optString("video_url");
            String pageUrl = link.optString("page_url");
            String definaration = "";
            // Page urls that contain the checked host get their stream from a dedicated page
            // parser, and the service's video url is kept when that parser returns empty. Quality
            // choices are offered only for other pages.
            if (pageUrl.indexOf("iqiyi.com") > 0) {
                String iqiyiUrl = ParseIqiyi.parse(pageUrl);
                if (!StringUtils.isEmpty(iqiyiUrl)) {
                    videoUrl = iqiyiUrl;
                }
            } else {
                // A non-empty type_list means several qualities exist, so the whole reply string
                // is passed on as the definition extra.
                if (link.optJSONArray("type_list") != null && link.optJSONArray("type_list").length() > 0) {
                    definaration = link.toString();
                }
            }

            intent = new Intent();
            if (!StringUtils.isBlank(definaration)) {
                intent.putExtra("definition", definaration);
            }
            intent.putExtra("origUrl", url);
            intent.putExtra("pageUrl", pageUrl);
            intent.putExtra("displayName", title);
            intent.putExtra("title", title);
            intent.putExtra("movieId", movieId);

            // If the built-in player is preferred, the intent targets VideoActivity directly.
            // Otherwise it is an implicit view intent typed as an HLS playlist, so external
            // players can claim it.
            boolean isDefaultPlayer = PreferenceUtils.getBoolean("setting_player_default", false);
            if (isDefaultPlayer) {
                intent.setClass(activity, VideoActivity.class);
                intent.setData(Uri.parse(videoUrl));
            } else {
                intent.setAction(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.parse(videoUrl), "application/vnd.apple.mpegurl");
            }
            return intent;
        } catch (Exception e) {
            Logger.e(e);
        } catch (OutOfMemoryError e) {
            Logger.e(e);
        }

        return null;
    }
}

/*
 * Parses a video page into a play intent in the background, then launches it. The background step
 * picks a parser by the page source. It builds an intent with the page url, the source and the
 * title, plus a definition extra when there is more than one quality. onPostExecute hides the
 * progress and starts the intent, falling back to the built-in VideoActivity. It then logs a click
 * event tagged with the page source.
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
import com.tordevia.player.parse.ParseBilibili;
import com.tordevia.player.ui.player.VideoActivity;
import com.yixia.vparser.VParser;
import com.yixia.vparser.model.Video;

import org.json.JSONArray;
import org.json.JSONObject;

public final class VideoParseTask extends AsyncTask {

    private final BaseActivity activity;

    private final String pageFrom;

    private final String pageUrl;

    public VideoParseTask(BaseActivity activity, String pageFrom, String pageUrl) {
        this.activity = activity;
        this.pageFrom = pageFrom;
        this.pageUrl = pageUrl;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        return buildPlayIntent();
    }

    @Override
    protected final void onPostExecute(Object result) {
        Intent intent = (Intent) result;
        super.onPostExecute(intent);
        activity.hideProgress();

        // A null intent, or an activity that is gone or finishing, means nothing is launched and
        // no event is logged.
        if (intent == null || activity == null || activity.isFinishing()) {
            return;
        }

        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException anfe) {
            intent.setClass(activity, VideoActivity.class);
            activity.startActivity(intent);
        }

        Logger.onEvent(activity.getApplicationContext(), "click_video", pageFrom);
    }

    private Intent buildPlayIntent() {
        Intent intent = null;
        try {
            VParser vParser = new VParser(activity);
            Video videoNode = null;
            // One named source uses its own parser. Every other page goes through the general
            // VParser created from the activity.
            if ("bilibili".equals(pageFrom)) {
                videoNode = ParseBilibili.parse(pageUrl);
            } else {
                videoNode = vParser.parse(pageUrl);
            }

            // Without a videoUri there is nothing to play, so null is returned and onPostExecute
            // silently does nothing.
            if (videoNode == null || StringUtils.isEmpty(videoNode.videoUri)) {
                return intent;
            }

            intent = new Intent();

            // Entries are added in the fixed order SD, standard, ED, HD720, HD1080. Each has a
            // display name and its url, and only uris that are present get an entry.
            JSONArray typeList = new JSONArray();
            if (!StringUtils.isEmpty(videoNode.videoUriSD)) {
                JSONObject type = new JSONObject();
                type.put("name", "流畅");
                type.put("url", videoNode.videoUriSD);
                typeList.put(type);
            }
            if (!StringUtils.isEmpty(videoNode.videoUri)) {
                JSONObject type = new JSONObject();
                type.put("name", "普清");
                type.put("url", videoNode.videoUri);
                typeList.put(type);
            }
            if (!StringUtils.isEmpty(videoNode.videoUriED)) {
                JSONObject type = new JSONObject();
                type.put("name", "高清");
                type.put("url", videoNode.videoUriED);
                typeList.put(type);
            }
            if (!StringUtils.isEmpty(videoNode.videoUriHD720)) {
                JSONObject type = new JSONObject();
                type.put("name", "超清");
                type.put("url", videoNode.videoUriHD720);
                typeList.put(type);
            }
            if (!StringUtils.isEmpty(videoNode.videoUriHD1080)) {
                JSONObject type = new JSONObject();
                type.put("name", "原画");
                type.put("url", videoNode.videoUriHD1080);
                typeList.put(type);
            }

            // A single entry offers no choice, so the definition is set only with two or more. For
            // example, SD and standard uris give two entries and a definition holding page_url
            // plus type_list, the same keys the play-info reply carries.
            if (typeList.length() > 1) {
                JSONObject definition = new JSONObject();
                definition.put("page_url", pageUrl);
                definition.put("type_list", typeList);
                intent.putExtra("definition", definition.toString());
            }
            intent.putExtra("pageFrom", pageFrom);
            intent.putExtra("origUrl", pageUrl);
            intent.putExtra("pageUrl", pageUrl);
            intent.putExtra("displayName", videoNode.title);
            intent.putExtra("title", videoNode.title);

            // The videoUri is what plays first. The default-player preference decides whether it
            // opens in VideoActivity directly or through an implicit HLS view intent.
            boolean isDefaultPlayer = PreferenceUtils.getBoolean("setting_player_default", false);
            if (isDefaultPlayer) {
                intent.setClass(activity, VideoActivity.class);
                intent.setData(Uri.parse(videoNode.videoUri));
            } else {
                intent.setAction(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.parse(videoNode.videoUri), "application/vnd.apple.mpegurl");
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

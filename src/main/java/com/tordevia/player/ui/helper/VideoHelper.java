/*
 * Starts video playback from a page or media URL, a live channel, a history entry, a local media
 * file or a download. The URL entry point looks for a known host keyword plus a matching path
 * pattern. On a match it hands the URL and a site key to the parse path, which shows a progress
 * dialog and runs VideoParseTask. Otherwise a direct audio or video URL opens VideoActivity, and
 * anything else returns false. Each launching overload returns early when the activity is null or
 * finishing. Each VideoActivity intent carries the URL as data plus an "origUrl" extra.
 */
package com.tordevia.player.ui.helper;

import android.content.Intent;
import android.net.Uri;

import com.tordevia.core.log.Logger;
import com.tordevia.core.ui.base.BaseActivity;
import com.github.kevinsawicki.http.HttpRequest;
import com.tordevia.core.utils.MediaUtils;
import com.tordevia.core.utils.StringUtils;
import com.tordevia.player.R;
import com.tordevia.player.parse.ParseIqiyi;
import com.tordevia.player.po.PODownload;
import com.tordevia.player.po.POLive;
import com.tordevia.player.po.POMedia;
import com.tordevia.player.po.POPlayerHistory;
import com.tordevia.player.ui.player.VideoActivity;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

import unnamed.OnlinePlayTask;
import unnamed.VideoParseTask;

public class VideoHelper {
	/**
	 * Returns true when playback was started or handed to the parse path. It returns false when
	 * the activity is gone or the URL is neither a recognized page nor direct media. Hosts are
	 * tested in order with indexOf > 0, so the first keyword found wins. A host match whose
	 * pattern fails falls through to the media check below. For example, a URL on the first host
	 * ending in "/id_abc.html" matches and goes on with its site key.
	 */
	public static boolean playVideo(BaseActivity context, String url) {
		if (context == null || context.isFinishing()) {
			return false;
		}

		if (url.indexOf("youku.com") > 0) {
			if (find("id_(.+)(_.*)(_.*)\\.html", url)
					|| find("id_(.+)\\.html", url)) {
				playVideo(context, url, "youku");
				return true;
			}
		} else if (url.indexOf("tudou.com") > 0) {
			if (find("\\/([^\\/.]+)\\.html", url)) {
				playVideo(context, url, "tudou");
				return true;
			}
		} else if (url.indexOf("iqiyi") > 0) {
			if (find("\\.html", url)) {
				playVideo(context, url, "letv");
				return true;
			}
		} else if (url.indexOf("letv") > 0) {
			if (find("\\.html", url)) {
				playVideo(context, url, "letv");
				return true;
			}
		} else if (url.indexOf("pptv") > 0) {
			if (find("\\.html", url)) {
				playVideo(context, url, "pptv");
				return true;
			}
		} else if (url.indexOf("qq.com") > 0) {
			Logger.e("qq 111 " + url);
			if (find("\\?vid=(.+)", url) || find("/cover/", url)
					|| find("/page/", url)) {
				Logger.e("qq 222 ");
				playVideo(context, url, "qq");
				return true;
			}
		} else if (url.indexOf("yinyuetai.com") > 0) {
			if (find("\\/video\\/(\\d+)", url)) {
				playVideo(context, url, "yinyuetai");
				return true;
			}
		} else if (url.indexOf("sohu.com") > 0) {
			if (find("\\.shtml", url)) {
				playVideo(context, url, "sohu");
				return true;
			}
		} else if (url.indexOf("bilibili") > 0) {
			if (find("\\/video\\/", url)) {
				playVideo(context, url, "bilibili");
				return true;
			}
		} else if (url.indexOf("pps.com") > 0 || url.indexOf("ku6.com") > 0
				|| url.indexOf("m1905.com") > 0 || url.indexOf("56.com") > 0
				|| url.indexOf("xunlei") > 0 || url.indexOf("sina.com") > 0
				|| url.indexOf("ifeng.com") > 0) {
			// no parser for these sites; only the direct media check below applies
		} else if (url.indexOf("163.com") > 0) {
			if (find("\\.html", url)) {
				playVideo(context, url, "163");
				return true;
			}
		}

		// Fallback for every URL that was not taken as a page. A media URL goes straight to
		// VideoActivity and is logged as an "online" click event.
		if (MediaUtils.isVideoOrAudio(url)) {
			Intent intent = new Intent(context, VideoActivity.class);
			intent.setData(Uri.parse(url));
			intent.putExtra("origUrl", url);
			context.startActivity(intent);
			Logger.onEvent(context.getApplicationContext(), "click_video",
					"online");
		} else {
			return false;
		}
		return true;
	}

	/**
	 * Compiles reg on every call and reports whether any substring of str matches, not the whole
	 * string, so "\\.html" matches anywhere in the URL.
	 */
	public static boolean find(String reg, String str) {
		Pattern p = Pattern.compile(reg);
		Matcher m = p.matcher(str);
		return m.find();
	}

	public static synchronized void playVideo(BaseActivity context,
			POLive live) {
		if (context == null || context.isFinishing()) {
			return;
		}

		Intent intent = new Intent(context, VideoActivity.class);
		// The stream address is a fixed template with live.key filled in as stream_id, asking for
		// an m3u8 playlist.
		String flv = String
				.format("http://live.gslb.letv.com/gslb?stream_id=%s&tag=live&ext=m3u8&sign=live_tv",
						live.key);
		intent.setData(Uri.parse(flv));
		intent.putExtra("origUrl", flv);
		intent.putExtra("displayName", live.title);
		context.startActivity(intent);
	}

	public static synchronized void playVideo(BaseActivity context,
			POPlayerHistory ph) {
		if (context == null || context.isFinishing()) {
			return;
		}

		// Order matters. A positive movieId goes to the online task with its episode. Otherwise an
		// empty ext1 means a plain URL, wrapped in a POMedia for direct play. Otherwise ext1
		// serves as the site key for the parse path.
		if (ph.movieId > 0) {
			playVideo(context, ph.url, ph.title, ph.movieId, ph.episode);
		} else if (StringUtils.isEmpty(ph.ext1)) {
			POMedia m = new POMedia();
			m._data = ph.url;
			m.title = ph.title;
			playVideo(context, m);
		} else {
			playVideo(context, ph.url, ph.ext1);
		}
	}

	public static synchronized void playVideo(BaseActivity context,
			final POMedia medium) {
		if (context == null || context.isFinishing()) {
			return;
		}

		Intent intent = new Intent(context, VideoActivity.class);
		// _data is used as is for both the intent data and origUrl; the event is logged as
		// "sdcard".
		String url = medium._data;
		intent.setData(Uri.parse(url));
		intent.putExtra("origUrl", url);
		intent.putExtra("displayName", medium.title);
		context.startActivity(intent);
		Logger.onEvent(context.getApplicationContext(), "click_video", "sdcard");
	}

	public static synchronized void playVideo(BaseActivity context,
			PODownload down) {
		if (context == null || context.isFinishing()) {
			return;
		}

		Intent intent = new Intent(context, VideoActivity.class);
		String url = down._data;
		File file = new File(url);
		// A download saved as a directory is played through its playlist, so "/x/movie" becomes
		// "/x/movie/index.m3u8", while origUrl keeps the original path.
		if (file.isDirectory()) {
			url += "/index.m3u8";
		}
		intent.setData(Uri.parse(url));
		intent.putExtra("origUrl", down._data);
		intent.putExtra("displayName", down.title);
		intent.putExtra("movieId", down.external_id);
		intent.putExtra("episode", down.ext1);
		context.startActivity(intent);
		Logger.onEvent(context.getApplicationContext(), "click_video",
				"download");
	}

	/**
	 * Makes a blocking HTTP request, so it must run off the main thread. Because it is
	 * synchronized on the class, a slow reply also holds up every synchronized playVideo overload.
	 */
	public static synchronized String getVideoRealUrl(BaseActivity context,
			String url) {
		try {
			HttpRequest req = HttpRequest
					.get("http://www.videoapi.example/api/v2/base/playlink/get_playinfo?platform=android&url="
							+ StringUtils.encode(url));
			String body = req.body();
			JSONObject json = new JSONObject(body);
			// optString yields "" for a missing key. When page_url contains the keyword, a
			// non-empty result from the page parser replaces video_url. Any exception or
			// OutOfMemoryError is logged, and the method returns "".
			String videoUrl = json.optString("video_url");
			String realVideoUrl = videoUrl;
			String pageUrl = json.optString("page_url");
			if (pageUrl.indexOf("iqiyi.com") > 0) {
				String iqUrl = ParseIqiyi.parse(pageUrl);
				if (!StringUtils.isEmpty(iqUrl)) {
					realVideoUrl = iqUrl;
				}
			}
			return realVideoUrl;
		} catch (Exception e) {
			Logger.e(e);
		} catch (OutOfMemoryError ooe) {
			Logger.e(ooe);
		}
		return "";
	}

	/**
	 * Callers here pass the page URL as videoName and the site key as url. VideoParseTask
	 * therefore receives the key first, then the page URL.
	 */
	public static synchronized void playVideo(BaseActivity context,
			String videoName, String url) {
		if (context == null || context.isFinishing()) {
			return;
		}

		// The progress dialog appears before the task starts, and the parsing message is formatted
		// with an empty name.
		context.showProgress(context.getString(R.string.loading),
				context.getString(R.string.parsing_video, ""));
		new VideoParseTask(context, url, videoName).execute();
	}

	public static synchronized void playVideo(BaseActivity context,
			String videoUrl, String videoName, int movieId, int episode) {
		if (context == null || context.isFinishing()) {
			return;
		}

		// Unlike the parse path, this message includes the video name, and OnlinePlayTask gets the
		// movie id and episode for the lookup.
		context.showProgress(context.getString(R.string.loading),
				context.getString(R.string.parsing_video, videoName));
		new OnlinePlayTask(videoUrl, videoName, movieId, context).execute();
	}
}

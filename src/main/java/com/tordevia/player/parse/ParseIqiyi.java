/*
 * Resolves an iQiyi page to a video URL. It reads the video id from the page using a desktop
 * browser user agent, then fetches the cache metadata for that id and returns its url field. Every
 * failure returns an empty string.
 */
package com.tordevia.player.parse;

import com.github.kevinsawicki.http.HttpRequest;
import com.tordevia.core.utils.StringUtils;

/**
 * 
 * Iqiyi视频解析器
 * 
 */
public class ParseIqiyi extends ParseBase {

	public static String parse(final String videoSiteUri) {
		String userAgent = "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.2; Trident/4.0; .NET CLR 1.1.4322; .NET CLR 2.0.50727)";
		String html = HttpRequest.get(videoSiteUri).acceptGzipEncoding().uncompress(true).userAgent(userAgent).body();
		if (StringUtils.isBlank(html)) {
			return "";
		}
		// Tries the videoId attribute first and falls back to data-player-videoid.
		String vid = StringUtils.substring(html, "videoId=\"", "\"");
		if (StringUtils.isBlank(vid)) {
			vid = StringUtils.substring(html, "data-player-videoid=\"", "\"");
		}
		if (StringUtils.isBlank(vid) || vid.length() > 100) {
			return "";
		}
		String content = HttpRequest.get("http://cache.video.qiyi.com/m/" + vid + "/").acceptGzipEncoding().uncompress(true).body();
		if (StringUtils.isBlank(content)) {
			return "";
		}
		String videoUri = StringUtils.substring(content, "url\":\"", "\",");
		return videoUri;
	}
}

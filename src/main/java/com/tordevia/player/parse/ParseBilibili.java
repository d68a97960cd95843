/*
 * Resolves a Bilibili page to a playable URL in two requests. It first scrapes the title and the
 * cid value from the page HTML. It then fetches the playurl document for that cid and takes the
 * contents of its first url element.
 */
package com.tordevia.player.parse;

import com.tordevia.core.log.Logger;
import com.github.kevinsawicki.http.HttpRequest;
import com.tordevia.core.utils.StringUtils;
import com.yixia.vparser.model.Video;

/**
 * 
 * Bilibili视频解析器
 * 
 */
public class ParseBilibili extends ParseBase {

	public static Video parse(final String videoSiteUri) {
		String html = HttpRequest.get(videoSiteUri).acceptGzipEncoding().uncompress(true).body();
		if (StringUtils.isBlank(html)) {
			// Returns null on an empty response or a bad cid, so callers must handle null.
			return null;
		}
		String title = StringUtils.substring(html, "<meta name=\"title\" content=\"", "\"");
		String vid = StringUtils.substring(html, "cid=", "&");
		Logger.e("[ParseBilibili]vid:" + vid);
		// Rejecting a blank cid or one over 100 characters keeps a bad match out of the playurl
		// request.
		if (StringUtils.isBlank(vid) || vid.length() > 100) {
			return null;
		}
		String content = HttpRequest.get("http://interface.bilibili.tv/playurl?cid=" + vid).acceptGzipEncoding().uncompress(true).body();
		if (StringUtils.isBlank(content)) {
			return null;
		}
		Video video = new Video();
		video.title = title;
		// Strips the CDATA wrapper, so <url><![CDATA[ x ]]></url> yields x.
		video.videoUri = StringUtils.substring(content, "<url>", "</url>").replace("<![CDATA[", "").replace("]]>", "").trim();
		video.videoSiteUri = videoSiteUri;
		Logger.e("[ParseBilibili]url:" + vid);
		return video;
	}
}

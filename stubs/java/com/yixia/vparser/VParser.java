/*
 * Stand-in for the vparser library (a video page parser that can't be had here): it fetches the
 * page and returns the media links it finds in its <source> tags, sorted by their data-quality
 * (sd, normal, high, 720p, 1080p), with the page's <title>.
 */
package com.yixia.vparser;

import android.content.Context;

import com.yixia.vparser.model.Video;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VParser {

	private static final Pattern SOURCE = Pattern.compile("<source[^>]*?data-quality=\"([^\"]+)\"[^>]*?src=\"([^\"]+)\"");
	private static final Pattern TITLE = Pattern.compile("<title>(.*?)</title>", Pattern.DOTALL);

	public VParser(Context context) {
	}

	/** The page's media, or null when it has none. */
	public Video parse(String pageUrl) throws IOException {
		String page;
		try (InputStream in = new URL(pageUrl).openStream()) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			in.transferTo(out);
			page = out.toString(StandardCharsets.UTF_8);
		}
		Video video = new Video();
		video.videoSiteUri = pageUrl;
		Matcher title = TITLE.matcher(page);
		video.title = title.find() ? title.group(1).trim() : pageUrl;
		Matcher m = SOURCE.matcher(page);
		boolean found = false;
		while (m.find()) {
			found = true;
			switch (m.group(1)) {
			case "sd":
				video.videoUriSD = m.group(2);
				break;
			case "high":
				video.videoUriED = m.group(2);
				break;
			case "720p":
				video.videoUriHD720 = m.group(2);
				break;
			case "1080p":
				video.videoUriHD1080 = m.group(2);
				break;
			default:
				video.videoUri = m.group(2);
			}
		}
		return found ? video : null;
	}
}

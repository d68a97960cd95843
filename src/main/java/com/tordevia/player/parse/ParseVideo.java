/*
 * Plain holder for a parsed video, filled either field by field or from the object a parser script
 * returns.
 */
package com.tordevia.player.parse;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.NativeObject;

/**
 * 
 * 解析后的视频对象
 * 
 */
public class ParseVideo {
	public String	title;
	public String	videoSiteUri;
	public String	videoUri;
	public String	videoUriSD;
	public String	videoUriED;
	public String	videoUriHD720;
	public String	videoUriHD1080;
	public String	header;

	public ParseVideo() {
	}

	/**
	 * Copies the title and the five URI variants; videoSiteUri and header stay null.
	 */
	public ParseVideo(NativeObject nativeObject) {
		this.title = getString(nativeObject, "title");
		this.videoUri = getString(nativeObject, "video_uri");
		this.videoUriSD = getString(nativeObject, "video_uri_sd");
		this.videoUriED = getString(nativeObject, "video_uri_ed");
		this.videoUriHD720 = getString(nativeObject, "video_uri_hd720");
		this.videoUriHD1080 = getString(nativeObject, "video_uri_hd1080");
	}

	public String getString(final NativeObject nativeObject, final String key) {
		// Uses Rhino's JS-to-Java conversion, so a JS null becomes a Java null and other values
		// are converted to strings.
		return (String) Context.jsToJava(nativeObject.get(key, nativeObject), String.class);
	}
}

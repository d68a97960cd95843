package com.tordevia.core.utils;

import java.util.Locale;

public final class MediaUtils {

	private static final String[] EXTENSIONS = { ".3gp", ".asf", ".avi", ".f4v", ".flv", ".m3u8", ".m4v",
			".mkv", ".mov", ".mp4", ".mpeg", ".mpg", ".rm", ".rmvb", ".ts", ".webm", ".wmv", ".mp3", ".aac",
			".amr", ".flac", ".m4a", ".ogg", ".wav", ".wma" };

	/** A local path or file URL, as opposed to a stream over the network. */
	public static boolean isNative(String path) {
		return path != null && (path.startsWith("/") || path.startsWith("file://"));
	}

	/** True when the URL's path ends with a video or audio extension. */
	public static boolean isVideoOrAudio(String url) {
		if (url == null) {
			return false;
		}
		String path = url.toLowerCase(Locale.US);
		int query = path.indexOf('?');
		if (query >= 0) {
			path = path.substring(0, query);
		}
		for (String extension : EXTENSIONS) {
			if (path.endsWith(extension)) {
				return true;
			}
		}
		return false;
	}
}

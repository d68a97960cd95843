package com.tordevia.core.utils;

import com.github.kevinsawicki.http.HttpRequest;

public final class HttpUtils {

	/** The page's text in the given charset, or null when it can't be fetched. */
	public static String GetWebContent(String url, String charset, int timeout) {
		try {
			HttpRequest request = HttpRequest.get(url).connectTimeout(timeout).readTimeout(timeout);
			return new String(request.bytes(), charset);
		} catch (Exception e) {
			return null;
		}
	}
}

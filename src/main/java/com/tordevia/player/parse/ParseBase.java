package com.tordevia.player.parse;

import com.github.kevinsawicki.http.HttpRequest;

import org.jsoup.select.Elements;

/**
 * 
 * 视频解析器基类
 * 
 */
public class ParseBase {

	protected static String getNodeText(Elements p) {
		if (p != null && p.size() > 0) {
			return p.get(0).text();
		}
		return "";
	}

	/**
	 * Returns an empty string when the list has fewer than position + 1 entries. For example,
	 * position 2 needs a size of at least 3.
	 */
	protected static String getNodeText(Elements p, int position) {
		if (p != null && p.size() >= (position + 1)) {
			return p.get(position).text();
		}
		return "";
	}

	protected static String getNodeAttr(Elements p, String tagName) {
		if (p != null && p.size() > 0) {
			return p.get(0).attr(tagName);
		}
		return "";
	}

	public static String decode(String input) {
		return input.replace("\\u003a", ":").replace("\\u002e", ".").replace("\\u002d", "-");
	}

	final static public String IPAD_UA = "Mozilla/5.0 (iPad; U; CPU OS 7_0 like Mac OS X) AppleWebKit/537.51.1 (KHTML, like Gecko) Version/7.0 Mobile/11A465 Safari/9537.53";

	/**
	 * Sends the iPad user agent and accepts gzip, uncompressing the response. Connect and read
	 * timeouts are 10 * 1000 ms each, and body() blocks until the response is read.
	 */
	public static String getRequestString(final String url) {
		return HttpRequest.get(url).userAgent(IPAD_UA).acceptGzipEncoding().uncompress(true).connectTimeout(10 * 1000).readTimeout(10 * 1000)
				.body();
	}

	/**
	 * Same request, but with no user agent set.
	 */
	public static String getRequestStringNOUA(final String url) {
		return HttpRequest.get(url).acceptGzipEncoding().uncompress(true).connectTimeout(10 * 1000).readTimeout(10 * 1000).body();
	}
}

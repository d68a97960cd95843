/*
 * Searches Soku for videos that match a keyword. Each result block with class v becomes a POMovie
 * with thumbnail, id, title, duration, view count and release date. Results with no title, or
 * whose title carries the notice that the publisher encrypted the video, are dropped.
 */
package com.tordevia.player.parse;

import com.tordevia.core.utils.HttpUtils;
import com.tordevia.core.utils.StringUtils;
import com.tordevia.player.po.POMovie;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * 
 * Youku视频解析器
 * 
 */
public class ParseYouku extends ParseBase {

	public static List<POMovie> searchVideo(String keyword, int type, boolean hd, String source) throws IOException {
		ArrayList<POMovie> list = new ArrayList<POMovie>(20);
		// type fills the page slot and source follows the encoded keyword directly. For example,
		// keyword a, source _orderby_1 and type 2 give q_a_orderby_1_cateid_99_page_2?sfilter=1.
		String url = "http://www.soku.com/search_video/q_" + StringUtils.encode(keyword) + source + "_cateid_99_page_" + type + "?sfilter=1";
		String html = HttpUtils.GetWebContent(url, "utf-8", 10 * 1000);
		Document doc = Jsoup.parse(html);
		if (doc == null) {
			return list;
		}
		Elements items = doc.getElementsByClass("v");
		if (items == null) {
			return list;
		}
		Iterator<Element> i = items.iterator();
		while (i.hasNext()) {
			Element m = i.next();
			POMovie movie = new POMovie();
			movie.thumbnail = getNodeAttr(m.getElementsByTag("img"), "src");
			Elements vlink = m.getElementsByClass("v-link");
			if (vlink != null && vlink.size() > 0) {
				// Uses the first child of the first v-link block as the anchor; child(0) throws if
				// that block has no children.
				Element aTag = vlink.get(0).child(0);
				movie.key = aTag.attr("_log_vid");
				movie.cname = aTag.attr("title");
			}
			movie.duration = getNodeText(m.getElementsByClass("v-time"));
			Elements metaDatas = m.getElementsByClass("v-meta-data");
			// Views and date are read only when exactly three meta blocks are present, taken from
			// the second and third.
			if (metaDatas != null && metaDatas.size() == 3) {
				movie.visits = getNodeText(metaDatas.get(1).getElementsByTag("span"));
				movie.release_date = getNodeText(metaDatas.get(2).getElementsByTag("span"));
			}
			// cname stays null when there is no v-link, so such entries are skipped as well.
			if (movie.cname != null && !movie.cname.contains("该视频已被发布者加密")) {
				list.add(movie);
			}
		}
		return list;
	}
}

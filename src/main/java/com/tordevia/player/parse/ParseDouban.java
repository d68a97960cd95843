/*
 * Fetches one page of the Douban Top 250 list and turns each element with class item into a POTop
 * with rating, title, year and rank. Any Exception is caught and logged, and the method returns
 * the items collected so far. It always returns a list, never null, which is empty when nothing
 * could be read.
 */
package com.tordevia.player.parse;

import com.tordevia.core.log.Logger;
import com.tordevia.core.utils.ConvertToUtils;
import com.github.kevinsawicki.http.HttpRequest;
import com.tordevia.core.utils.StringUtils;
import com.tordevia.player.po.POTop;

import java.util.ArrayList;
import java.util.Iterator;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * 
 * Douban视频解析器
 * 
 */
public class ParseDouban extends ParseBase {

	public static ArrayList<POTop> getDoubanTop250(int start) {
		ArrayList<POTop> list = new ArrayList<POTop>();
		try {
			// start is passed unchanged as the offset query parameter.
			String html = HttpRequest.get("http://movie.douban.com/top250?start=" + start + "&filter=&format=text").acceptGzipEncoding()
					.uncompress(true).body();
			if (html == null) {
				return list;
			}
			Document doc = Jsoup.parse(html);
			if (doc == null) {
				return list;
			}
			Elements items = doc.getElementsByClass("item");
			if (items == null) {
				return list;
			}
			Iterator<Element> i = items.iterator();
			while (i.hasNext()) {
				Element m = i.next();
				POTop top = new POTop();
				// A missing em node gives an empty string, which goes through ConvertToUtils
				// before it is assigned.
				top.rating = ConvertToUtils.toFloat(getNodeText(m.getElementsByTag("em")));
				// Replaces literal &nbsp; entities left in the link text with spaces.
				top.title = getNodeText(m.getElementsByTag("a")).replace("&nbsp;", " ");
				top.year = getNodeText(m.getElementsByClass("year"));
				top.order = ConvertToUtils.toInt(StringUtils.trim(getNodeText(m.getElementsByClass("m_order"))));
				list.add(top);
			}
		} catch (Exception e) {
			Logger.e(e);
		} catch (ExceptionInInitializerError e) {
			Logger.e(e);
		}
		return list;
	}

}

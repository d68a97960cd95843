/*
 * Loads a book page off the main thread and shows it in the activity's web view. The background
 * step fetches the activity's book URL, follows the element with id playlink_logo to a second
 * page, and, for two known hosts, wraps only the text container in a small HTML page whose style
 * hides extra elements; for other hosts it returns the second page as is. The result step either
 * shows a toast and closes the activity when nothing came back, or loads the HTML with zoom
 * enabled and swaps the web view in for the root view. The book URL is state shared with the
 * activity and is overwritten during the fetch.
 */
package unnamed;

import com.tordevia.core.log.Logger;
import android.os.AsyncTask;
import android.view.View;
import com.tordevia.core.utils.DeviceUtils;
import com.github.kevinsawicki.http.HttpRequest;
import com.tordevia.core.utils.StringUtils;
import com.tordevia.core.utils.ToastUtils;
import com.tordevia.player.ui.book.BookActivity;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public final class BookContentLoader extends AsyncTask {
	
    public BookContentLoader(BookActivity activity) {
        this.activity = activity;
    }
    
	@Override
	protected final Object doInBackground(Object... params) {
	    return fetchContent();
	}
	
	@Override
	protected final void onPostExecute(Object result) {
	    String content = (String) result;
	    super.onPostExecute(content);
	    // Skips all UI work when the activity is already closing, because the fetch may finish
	    // after the user has left.
	    if (!this.activity.isFinishing()) {
	        // A null result means a failure or an unmatched page, and ends the activity after the
	        // toast.
	        if (StringUtils.isBlank(content)) {
	            ToastUtils.showToast(2131230750);
	            this.activity.finish();
	        } else {
	            BookActivity.getWebView(this.activity).getSettings().setSupportZoom(true);
	            BookActivity.getWebView(this.activity).getSettings().setBuiltInZoomControls(true);
	            // setDisplayZoomControls exists only from API level 11, so on older devices the
	            // on-screen zoom buttons keep their default.
	            if (DeviceUtils.hasHoneycomb()) {
	                BookActivity.getWebView(this.activity).getSettings().setDisplayZoomControls(false);
	            }
	            // The HTML string is loaded directly rather than by URL, so the web view does not
	            // fetch the page again.
	            BookActivity.getWebView(this.activity).loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
	            // The web view is shown and the root view hidden.
	            BookActivity.getWebView(this.activity).setVisibility(View.VISIBLE);
	            BookActivity.getRootView(this.activity).setVisibility(View.GONE);
	        }
	    }
	}
	
	private String fetchContent() {
	    try {
	        // First request: 10-second read and connect timeouts, gzip accepted and uncompressed
	        // on the fly.
	        String html = HttpRequest.get(BookActivity.getBookUrl(activity)).acceptGzipEncoding().readTimeout(10 * 1000).connectTimeout(10 * 1000).uncompress(true).body();
	        if (html != null) {
	            Document doc = Jsoup.parse(html);
	            if (doc != null) {
	                // Without the playlink_logo element, or with any null along the way, the
	                // method falls through to return null.
	                Element e = doc.getElementById("playlink_logo");
	                if (e != null) {
	                	// Overwrites the activity's book URL with the link's href, so every later
	                	// read of that URL, here and in the activity, sees the second page's
	                	// address.
	                	BookActivity.setBookUrl(activity, e.attr("href"));
	                    // The second request sets no timeouts, unlike the first.
	                    html = HttpRequest.get(BookActivity.getBookUrl(activity)).acceptGzipEncoding().uncompress(true).body();
	                    doc = Jsoup.parse(html);
	                    if (doc != null) {
	                        // The host check is a plain substring search over the whole URL; when
	                        // the expected container id is missing, the method returns null rather
	                        // than the whole page.
	                        if (BookActivity.getBookUrl(activity).indexOf("17k.com") >= 0) {
	                            e = doc.getElementById("mainWord");
	                            if (e != null) {
	                            	return "<html><head><style type=\"text/css\">#recommendBar {display:none;} #bt3 {display:none;}</style></head><body>" + e.html() + "</body></html>";
	                            }
	                        } else if (BookActivity.getBookUrl(activity).indexOf("zongheng.com") >= 0) {
	                            e = doc.getElementById("chapterContent");
	                            if (e != null) {
	                            	return "<html><head><style type=\"text/css\">.watermark {display:none;} p {text-indent: 2em;}</style></head><body>" + e.html() + "</body></html>";
	                            }
	                        } else {
	                        	// Pages from any other host are returned unmodified.
	                        	return html;
	                        }
	                    }
	                }
	            }
	        }
	    } catch (Exception e) {
	        // Any exception, or an ExceptionInInitializerError from a class load, is logged and
	        // the method returns null.
	        Logger.e(e);
	    } catch (ExceptionInInitializerError e) {
	        Logger.e(e);
	    }
		return null;
	}
	
	private BookActivity activity;
}

/*
 * Web view client that passes link handling and page-finished events on to the web activity.
 */
package unnamed;

import android.os.Message;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tordevia.player.ui.base.WebActivity;

public final class WebPageClient extends WebViewClient {
    public WebPageClient(WebActivity webActivity) {
        this.activity = webActivity;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
        // A true result from the activity's method stops the web view from loading the URL itself.
        return this.activity.shouldOverrideUrlLoading(webView, url);
    }

    @Override
    public final void onFormResubmission(WebView webView, Message dontResend, Message resend) {
        super.onFormResubmission(webView, dontResend, resend);
        // Sends the resend message, so a page that needs to repost form data does so without
        // asking the user.
        resend.sendToTarget();
    }

    @Override
    public final void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);
        WebActivity.isEnabled();
        this.activity.onPageFinished(webView, url);
    }
	
	private WebActivity activity;
}

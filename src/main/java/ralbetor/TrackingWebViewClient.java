/*
 * WebViewClient for a TrackingWebView whose shouldOverrideUrlLoading returns false for every URL,
 * so links the page follows load inside the same WebView.
 */
package ralbetor;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.rentatix.aurasmasdk.view.TrackingWebView;

public final class TrackingWebViewClient extends WebViewClient {
    final TrackingWebView view;

    public TrackingWebViewClient(TrackingWebView trackingWebView) {
        this.view = trackingWebView;
    }

    @Override // android.webkit.WebViewClient
    public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
        return false;
    }
}

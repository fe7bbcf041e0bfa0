/*
 * Runnable that loads one fixed URL into a TrackingWebView on whatever thread runs it.
 */
package ralbetor;

import com.rentatix.aurasmasdk.view.TrackingWebView;

public final class UrlLoader implements Runnable {
    final String url;
    final TrackingWebView view;

    public UrlLoader(TrackingWebView view, String url) {
        this.view = view;
        this.url = url;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.view.loadUrl(this.url);
    }
}

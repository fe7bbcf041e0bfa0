/*
 * Click listener that moves the given WebBrowserView one step forward in its history when the
 * clicked view is tapped.
 */
package ralbetor;

import android.view.View;

final class ForwardClickListener implements View.OnClickListener {

    final WebBrowserView webView;

    ForwardClickListener(final WebBrowserView webView) {
        this.webView = webView;
    }

    @Override
    public final void onClick(final View view) {
        this.webView.goForward();
    }
}

/*
 * Click listener that moves the given WebBrowserView one step back in its history when the clicked
 * view is tapped.
 */
package ralbetor;

import android.view.View;

final class BackClickListener implements View.OnClickListener {

    final WebBrowserView webView;

    BackClickListener(final WebBrowserView webView) {
        this.webView = webView;
    }

    @Override
    public final void onClick(final View view) {
        this.webView.goBack();
    }
}

/*
 * Handles link taps and load errors in the first-time guide's WebView. Either way the guide is
 * marked shown and hidden. Links other than "rentatix:launch" open in RentatixWebActivity.
 */
package ralbetor;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.rentatix.aurasmaplugin.FirstTimeGuide;
import com.rentatix.aurasmaplugin.web.RentatixWebActivity;

public final class GuideWebViewClient extends WebViewClient
{
    final FirstTimeGuide guide;
    
    public GuideWebViewClient(final FirstTimeGuide guide) {
        this.guide = guide;
    }
    
    @Override
    public final boolean shouldOverrideUrlLoading(final WebView view, final String url) {
        // The "rentatix:launch" link only closes the guide; every other URL is reopened in
        // RentatixWebActivity.
        if (!url.equals("rentatix:launch")) {
            // The tapped URL and an Other load source go to RentatixWebActivity as extras.
            final Intent intent = new Intent(this.guide.getContext(), RentatixWebActivity.class);
            intent.putExtra("webUrl", url);
            intent.putExtra("webLoadSource", RentatixWebActivity.WebLoadSource.Other);
            ((Activity)this.guide.getContext()).runOnUiThread(new GuideStartActivityRunnable(this, intent));
        }
        // This runs for every URL, including "rentatix:launch", so any tap ends the guide.
        FirstTimeGuide.markGuideShown(this.guide.getContext());
        this.guide.hideGuide();
        // Returning true stops the WebView from loading the URL itself.
        return true;
    }
    
    @Override
    public final void onReceivedError(final WebView webView, final int errorCode, final String description, final String failingUrl) {
        // Any load error closes the guide instead of leaving an error page showing.
        FirstTimeGuide.getLogger().warn(new StringBuilder("Cannot show guide, possible due to assets not found, errorCode: ").append(errorCode).append(" ").append(description).toString());
        FirstTimeGuide.markGuideShown(this.guide.getContext());
        this.guide.hideGuide();
    }
}

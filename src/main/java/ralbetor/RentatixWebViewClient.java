package ralbetor;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.rentatix.aurasmaplugin.web.RentatixWebActivity;
import com.rentatix.aurasmaplugin.web.RentatixWebActivity.WebLoadSource;
import com.rentatix.skinned.templateapp4.R;

/**
 * A client for the Rentatix WebView.  Used to listen for certain urls that need
 * to be handled in a different way.  For instance, the twitter callback url
 * is handled so that we can return the key back the Twitter code.
 */
public final class RentatixWebViewClient extends WebViewClient {

    /**
     * Intercepts links inside the web screen to finish a Twitter login, show PDFs, or hand other
     * schemes to external apps.
     */
    final RentatixWebActivity activity;

    public RentatixWebViewClient(final RentatixWebActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(final WebView view, final String url) {
        // Record the navigation unless the load source is Other.
        if (RentatixWebActivity.getLoadSource(this.activity) != WebLoadSource.Other) {
            RentatixWebActivity.trackEvent(this.activity, view.getUrl(), url, RentatixWebActivity.getEventInfo(this.activity));
        }
        // The prefix match ignores case, so the redirect is caught whatever case the URL uses.
        if ((RentatixWebActivity.getTwitterCallbackUrl(this.activity) != null)
                && url.toLowerCase().startsWith(RentatixWebActivity.getTwitterCallbackUrl(this.activity).toLowerCase())) {
            // Return to the calling activity.
            final Intent intent = new Intent();
            intent.putExtra("twitterReturnUrl", url);
            intent.putExtra("twitterResponseToken", RentatixWebActivity.getTwitterResponseToken(activity));
            intent.putExtra("twitterMessage", RentatixWebActivity.getTwitterMessage(activity));
            // Sends the redirect URL, token and message back to the posting screen, which finishes
            // the login.
            this.activity.setResult(Activity.RESULT_OK, intent);
            this.activity.finish();
            
        } else if (url.endsWith(".pdf") && !url.contains("https://drive.google.com/viewerng/viewer?embedded=true&url=")) {
            // Handle pdf files by sending it through a doc viewer.
            view.loadUrl("https://drive.google.com/viewerng/viewer?embedded=true&url=" + url, RentatixWebActivity.getExtraHeaders(activity));
            
        } else if (url.startsWith("http://") || url.startsWith("https://")) {
            // Load internal urls in the current webview
            view.loadUrl(url, RentatixWebActivity.getExtraHeaders(activity));
        } else {
            // For any other urls that cannot be handled by this view,
            // launch external apps.
            final Intent intent;
            // SMS links need their own intent; other schemes open with a generic view intent.
            if (url.startsWith("sms:") || url.startsWith("smsto:")) {
                intent = RentatixWebActivity.buildSmsIntent(url);
            } else {
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            }

            try {
                this.activity.startActivity(intent);
            } catch(final ActivityNotFoundException nfex) {
                // An error message is shown instead of crashing when no app handles the link.
                RentatixWebActivity.getLogger().error("Cannot load: " + url, nfex);
                // Cannot load the activity for this intent.
                RentatixWebActivity.showMessageFor(this.activity, R.string.rentatix_error, R.string.rentatix_cannotloadlinkerror);
            }
        }

        // Always true, so every load goes through the branches above and the WebView never follows
        // a link by itself.
        return true;
    }

    @Override
    public final void onPageFinished(final WebView view, final String url) {
        super.onPageFinished(view, url);
        // Refresh the forward/back buttons.
        RentatixWebActivity.getWebView(this.activity).refreshNavButtons();
    }

}

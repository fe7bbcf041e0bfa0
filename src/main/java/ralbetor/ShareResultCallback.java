/*
 * Completes a screenshot share once the upload link arrives. It returns the link to the caller,
 * then starts a share intent and closes the activity. The result is acted on only while the
 * sharing dialog is showing.
 */
package ralbetor;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.rentatix.aurasmaplugin.CustomOptions;
import com.rentatix.aurasmaplugin.ScreenshotShareActivity;

public final class ShareResultCallback implements ResultCallback
{
    final ScreenshotShareActivity activity;
    
    public ShareResultCallback(final ScreenshotShareActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onResult(final Object o, final Throwable t) {
        this.handleShareResult((Uri)o, t);
    }
    
    private void handleShareResult(final Uri uri, final Throwable t) {
        // If the dialog is not showing, the result is ignored and the activity stays open.
        if (ScreenshotShareActivity.isDialogShowing(this.activity)) {
            if (t != null) {
                // On failure no result is set, so the caller gets the default RESULT_CANCELED when
                // the activity finishes.
                ScreenshotShareActivity.dismissSharingProgress(this.activity);
                this.activity.finish();
                return;
            }
            Intent intent;
            if (ScreenshotShareActivity.getPreconfiguredIntent(this.activity) != null) {
                // A preconfigured intent is changed in place: the link becomes its EXTRA_TEXT.
                ScreenshotShareActivity.getPreconfiguredIntent(this.activity).putExtra("android.intent.extra.TEXT", uri.toString());
                intent = ScreenshotShareActivity.getPreconfiguredIntent(this.activity);
            }
            else {
                // Otherwise the intent is built from the "screenshotShareNetwork" and
                // CustomOptions extras. If the result is null, no activity is started.
                intent = ScreenshotShareActivity.buildShareIntentFor(this.activity, this.activity.getIntent().getStringExtra("screenshotShareNetwork"), uri.toString(), (CustomOptions)this.activity.getIntent().getParcelableExtra("CustomOptions"));
            }
            final Intent resultIntent = new Intent();
            resultIntent.putExtra("ScreenshotURLKey", uri.toString());
            // The caller reads the link under "ScreenshotURLKey".
            this.activity.setResult(Activity.RESULT_OK, resultIntent);
            // The progress dialog is dismissed before the share activity starts and this activity
            // finishes.
            ScreenshotShareActivity.dismissSharingProgress(this.activity);
            if (intent != null) {
                this.activity.startActivity(intent);
            }
            this.activity.finish();
        }
    }
}

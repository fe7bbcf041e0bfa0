/*
 * Handles the result of the Twitter login request task for a TwitterPosting screen, and every
 * callback first hides the progress dialog. A null request shows an error dialog. A valid one
 * becomes an intent that opens RentatixWebActivity on the authentication URL, carrying the
 * callback URL, request token and pending tweet text as extras. The launch is posted to the UI
 * thread through LoginWebLaunchRunnable, which starts the activity for a result with request code
 * 2.
 */
package ralbetor;

import android.content.Intent;

import com.rentatix.aurasmaplugin.social.TwitterHelper;
import com.rentatix.aurasmaplugin.social.TwitterHelper.ErrorPackage;
import com.rentatix.aurasmaplugin.social.TwitterPosting;
import com.rentatix.aurasmaplugin.web.RentatixWebActivity;
import com.rentatix.aurasmaplugin.web.RentatixWebActivity.WebLoadSource;
import com.rentatix.skinned.templateapp4.R;

/**
 * Called when the Twitter login request is finished --
 * launches the WebView for the user to login,
 * or shows an error if the request failed.
 */
public final class LoginCallback extends TwitterTaskCallback<TwitterAuthRequest> {

    final TwitterPosting posting;
    /**
     * Tweet text carried through the login so the web activity can hand it back in its result
     * intent.
     */
    final String message;
    final TwitterHelper helper;

    public LoginCallback(final TwitterPosting posting, final TwitterHelper helper, final String message) {
        this.posting = posting;
        this.helper = helper;
        this.message = message;
    }

    @Override
    public final void onSuccess(TwitterAuthRequest result) {
        this.onLoginResult(result);
    }

    private void onLoginResult(final TwitterAuthRequest result) {
        TwitterPosting.hideProgressOf(this.posting);
        // A null request means the login setup failed; the dialog is built with false, so its OK
        // button only dismisses it.
        if (result == null) {
            final ErrorDialogFragment errorDialog = ErrorDialogFragment.newInstance(R.string.rentatix_error,
                    R.string.rentatix_twitter_login_to_twitter_failed, false);
            errorDialog.show(this.posting.getFragmentManager(), "tag");
        } else {
            // Start a web view with the correct URL
            final Intent intent = new Intent(this.posting, RentatixWebActivity.class);
            // The web client compares each URL it navigates to against this callback URL,
            // case-insensitively, to detect the end of login and return the token and message.
            intent.putExtra("twitterCallbackUrl", this.helper.getCallbackUrl());
            intent.putExtra("twitterResponseToken", result.requestToken);
            intent.putExtra("twitterMessage", this.message);
            intent.putExtra("webUrl", result.authenticationUrl);
            // With the Other load source, the web client does not track navigation events for this
            // login page.
            intent.putExtra("webLoadSource", WebLoadSource.Other);

            // The startActivityForResult call is run on the UI thread.
            this.posting.runOnUiThread(new LoginWebLaunchRunnable(this, intent));
        }
    }

    @Override
    public final void onError(ErrorPackage errorInfo) {
        // The message id comes from TwitterHelper.getErrorMessageId applied to the ErrorPackage
        // that TwitterAsyncTask built.
        TwitterPosting.hideProgressOf(this.posting);
        final ErrorDialogFragment errorDialog = ErrorDialogFragment.newInstance(R.string.rentatix_error,
                TwitterHelper.getErrorMessageId(errorInfo), false);
        errorDialog.show(this.posting.getFragmentManager(), "tag");
    }

    @Override
    public final void onComplete() {
        this.hideProgress();
    }

    private void hideProgress() {
        TwitterPosting.hideProgressOf(this.posting);
    }

}

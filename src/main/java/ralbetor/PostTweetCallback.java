/*
 * Handles a Twitter task whose Boolean result is ignored, and then moves on to posting. On success
 * it hides progress and, if the helper now holds access credentials, sends the stored message with
 * its image through TwitterPosting. Without credentials, or on a task error, it shows an error
 * dialog whose OK button only dismisses it.
 */
package ralbetor;

import com.rentatix.aurasmaplugin.social.TwitterHelper;
import com.rentatix.aurasmaplugin.social.TwitterHelper.ErrorPackage;
import com.rentatix.aurasmaplugin.social.TwitterPosting;
import com.rentatix.skinned.templateapp4.R;

/**
 * Callback to handle posting the tweet to the Twitter API.
 */
public final class PostTweetCallback extends TwitterTaskCallback<Boolean> {

    final TwitterPosting posting;
    final String message;
    final TwitterHelper helper;

    public PostTweetCallback(final TwitterPosting posting, final TwitterHelper helper, final String message) {
        this.posting = posting;
        this.helper = helper;
        this.message = message;
    }

    @Override
    public final void onSuccess(Boolean result) {
        this.postTweet();
    }

    private void postTweet() {
        TwitterPosting.hideProgressOf(this.posting);
        // The success value is never consulted; whether to post depends only on the credentials
        // the helper has at this moment.
        if (this.helper.hasAccessCredentials()) {
            TwitterPosting.sendWithImage(this.posting, this.helper, this.message);
        } else {
            ErrorDialogFragment.newInstance(R.string.rentatix_error,
                    R.string.rentatix_twitter_general, false).show(this.posting.getFragmentManager(), "tag");
        }
    }

    @Override
    public final void onError(ErrorPackage errorInfo) {
        TwitterPosting.hideProgressOf(this.posting);
        // errorInfo can be null when the task produced no result pair; getErrorMessageId receives
        // it as it is.
        final ErrorDialogFragment errorDialog = ErrorDialogFragment.newInstance(R.string.rentatix_error,
                TwitterHelper.getErrorMessageId(errorInfo), false);
        errorDialog.show(this.posting.getFragmentManager(), "tag");
    }

    @Override
    public final void onComplete() {
        // Cancellation in TwitterAsyncTask calls only onComplete, so this keeps a cancelled task
        // from leaving the progress dialog on screen.
        this.hideProgress();
    }

    private void hideProgress() {
        TwitterPosting.hideProgressOf(this.posting);
    }
}

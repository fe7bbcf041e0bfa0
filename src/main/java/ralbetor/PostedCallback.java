/*
 * Handles the task that posts the tweet, whose String result is non-null on success. After hiding
 * progress it either shows a long toast and finishes the TwitterPosting activity, or shows an
 * error dialog. Task errors are mapped through TwitterHelper.getErrorMessageId, and completion, as
 * on cancellation, only hides progress.
 */
package ralbetor;

import android.widget.Toast;

import com.rentatix.aurasmaplugin.social.TwitterHelper;
import com.rentatix.aurasmaplugin.social.TwitterHelper.ErrorPackage;
import com.rentatix.aurasmaplugin.social.TwitterPosting;
import com.rentatix.skinned.templateapp4.R;

/**
 * Called when the tweet is successfully sent.
 */
public final class PostedCallback extends TwitterTaskCallback<String> {

    final TwitterPosting posting;

    public PostedCallback(final TwitterPosting posting) {
        this.posting = posting;
    }

    @Override
    public final void onSuccess(final String result) {
        this.onPosted(result);
    }

    private void onPosted(final String result) {
        TwitterPosting.hideProgressOf(this.posting);
        // Any non-null string counts as success; its content is not read.
        if (result != null) {
            // Posting the tweet was successful.
            // Display a message and end this activity.
            Toast.makeText(this.posting, R.string.rentatix_twitter_posted_to_twitter, Toast.LENGTH_LONG).show();
            // Finishing the posting activity ends the share flow, so no further callbacks should
            // rely on its UI.
            this.posting.finish();
        } else {
            // Posting the tweet failed.
            final ErrorDialogFragment errorDialog = ErrorDialogFragment.newInstance(R.string.rentatix_error,
                    R.string.rentatix_twitter_posting_to_twitter_failed, false);
            errorDialog.show(this.posting.getFragmentManager(), "tag");
        }
    }

    @Override
    public final void onError(ErrorPackage errorInfo) {
        TwitterPosting.hideProgressOf(this.posting);
        // errorInfo may be null, because TwitterAsyncTask.deliverResult passes null when the task
        // returned no pair.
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

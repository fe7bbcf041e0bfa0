/*
 * Runnable that creates a ProgressDialogFragment with the given title and message and stores it on
 * the TwitterPosting through setProgress. It then reads the stored fragment back through
 * getProgress and shows it with the activity's fragment manager.
 */
package ralbetor;

import com.rentatix.aurasmaplugin.social.TwitterPosting;

/**
 * Shows a progress dialog.
 */
public final class ShowProgressRunnable implements Runnable {

    final TwitterPosting posting;
    final int titleRes;
    final int messageRes;

    public ShowProgressRunnable(final TwitterPosting posting, final int titleRes, final int messageRes) {
        this.posting = posting;
        this.titleRes = titleRes;
        this.messageRes = messageRes;
    }

    @Override
    public final void run() {
        // The fragment is stored before it is shown, so the instance on screen is the one the
        // activity holds for later dismissal.
        TwitterPosting.setProgress(this.posting, ProgressDialogFragment.newInstance(this.titleRes, this.messageRes));
        TwitterPosting.getProgress(this.posting).show(this.posting.getFragmentManager(), "tag");
    }
}

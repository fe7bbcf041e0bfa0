/*
 * Builds a progress dialog from the given title and message ids, stores it as the activity's
 * screenshot progress, then shows it.
 */
package ralbetor;

import com.rentatix.aurasmaplugin.AurViewActivity;

public final class DialogShower implements Runnable {
    final AurViewActivity activity;
    final int titleId;
    final int messageId;

    public DialogShower(AurViewActivity activity, int titleId, int messageId) {
        this.activity = activity;
        this.titleId = titleId;
        this.messageId = messageId;
    }

    @Override
    public final void run() {
        AurViewActivity.setScreenshotProgress(this.activity, ProgressDialogFragment.newInstance(this.titleId, this.messageId));
        // The dialog is stored before it is shown, so the activity holds the same instance that is
        // on screen.
        AurViewActivity.getScreenshotProgress(this.activity).show(this.activity.getFragmentManager(), "tag");
    }
}

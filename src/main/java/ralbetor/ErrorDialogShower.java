/*
 * Carries an activity and two string resource ids into run, where the error dialog is built from
 * them.
 */
package ralbetor;

import com.rentatix.aurasmaplugin.AurViewActivity;
import com.rentatix.skinned.templateapp4.R;

/**
 * Dismisses the screenshot progress dialog and then shows an error dialog.
 */
public final class ErrorDialogShower implements Runnable {
    final AurViewActivity activity;
    final int titleId;
    final int messageId;

    public ErrorDialogShower(AurViewActivity activity, int titleId, int messageId) {
        this.activity = activity;
        this.titleId = titleId;
        this.messageId = messageId;
    }

    @Override
    public final void run() {
        // Dismissing first keeps the progress dialog from staying open behind the error dialog.
        AurViewActivity.dismissScreenshotProgressFor(this.activity);
        // The third argument is true only when the message is rentatix_startup_failed, and false
        // for any other message.
        ErrorDialogFragment.newInstance(this.titleId, this.messageId, this.messageId == R.string.rentatix_startup_failed).show(this.activity.getFragmentManager(), "tag");
    }
}

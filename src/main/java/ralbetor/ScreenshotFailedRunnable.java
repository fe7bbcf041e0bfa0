/*
 * Runs on the UI thread after a failed screenshot. It re-enables the screenshot button so the user
 * can try again and shows the generic screenshot-failed message.
 */
package ralbetor;

import com.rentatix.aurasmaplugin.AurViewActivity;
import com.rentatix.skinned.templateapp4.R;

final class ScreenshotFailedRunnable implements Runnable {
    final ScreenshotCallback owner;

    ScreenshotFailedRunnable(ScreenshotCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        AurViewActivity.getScreenshotButton(owner.activity).setEnabled(true);
        AurViewActivity.showMessageFor(owner.activity, R.string.rentatix_error, R.string.rentatix_screenshotFailed);
    }
}

/*
 * Touches views, so it must run on the UI thread. It re-enables the screenshot button for another
 * attempt and shows the screenshot-failed error message.
 */
package ralbetor;

import com.rentatix.aurasmaplugin.AurViewActivity;
import com.rentatix.skinned.templateapp4.R;

public final class ScreenshotFailedNotifier implements Runnable {
    final AurViewActivity activity;

    public ScreenshotFailedNotifier(AurViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        AurViewActivity.getScreenshotButton(activity).setEnabled(true);
        AurViewActivity.showMessageFor(activity, R.string.rentatix_error, R.string.rentatix_screenshotFailed);
    }
}

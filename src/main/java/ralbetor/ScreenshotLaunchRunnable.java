/*
 * Hands the saved JPEG on to ScreenshotActivity. The intent carries the screenshot info, the file
 * path written by ScreenshotCallback, and whether RentatixView reports SDK support, which is
 * passed as the video recording flag.
 */
package ralbetor;

import android.content.Intent;

import com.rentatix.aurasmaplugin.AurViewActivity;
import com.rentatix.aurasmaplugin.ScreenshotActivity;
import com.rentatix.aurasmasdk.view.RentatixView;

/**
 * Runs on the UI thread after a screenshot is saved: dismisses the progress dialog, re-enables the button
 * and starts ScreenshotActivity.
 */
final class ScreenshotLaunchRunnable implements Runnable {
    final ScreenshotCallback owner;
    final Screenshot result;
    final String path;

    ScreenshotLaunchRunnable(ScreenshotCallback owner, Screenshot result, String path) {
        this.owner = owner;
        this.result = result;
        this.path = path;
    }

    @Override
    public final void run() {
        AurViewActivity.dismissScreenshotProgressFor(owner.activity);
        // The button is re-enabled here as well as in the failure path, so every outcome of a
        // capture leaves it usable.
        AurViewActivity.getScreenshotButton(owner.activity).setEnabled(true);
        Intent intent = new Intent(owner.activity, ScreenshotActivity.class);
        intent.putExtra("ScreenshotInfo", result.getInfo());
        intent.putExtra("screenshotFilePath", path);
        intent.putExtra("SupportVideoRecording", RentatixView.isSdkSupported());
        owner.activity.startActivity(intent);
    }
}

/*
 * Restores the recording controls on the UI thread after a failed recording. The screenshot button
 * comes back unless the custom options disable it, and the progress bar is hidden. The record
 * button gets its background back and is deactivated.
 */
package ralbetor;

import android.view.View;

import com.rentatix.aurasmaplugin.AurViewActivity;
import com.rentatix.aurasmaplugin.CustomOptions;
import com.rentatix.aurasmaplugin.CustomisableResource;
import com.rentatix.skinned.templateapp4.R;

final class ResetRecordingUi implements Runnable {
    final RecordingCallback callback;

    ResetRecordingUi(RecordingCallback callback) {
        this.callback = callback;
    }
    @Override
    public final void run() {
        AurViewActivity.getScreenshotButton(callback.starter.activity).setVisibility(AurViewActivity.getCustomOptions(callback.starter.activity).getResourceValue(CustomisableResource.screenshotButton) == CustomOptions.DISABLED ? View.GONE : View.VISIBLE);
        AurViewActivity.getProgressBar(callback.starter.activity).setVisibility(View.INVISIBLE);
        int stopButtonId = AurViewActivity.getCustomOptions(callback.starter.activity).getResourceValue(CustomisableResource.recordButton);
        // A resource value of 0 means no custom record-button drawable is configured, so the
        // built-in stop-button drawable is used.
        if (stopButtonId != 0) {
            AurViewActivity.getRecordButton(callback.starter.activity).setBackgroundResource(stopButtonId);
        } else {
            AurViewActivity.getRecordButton(callback.starter.activity).setBackgroundResource(R.drawable.rentatix_record_stop_button);
        }
        AurViewActivity.getRecordButton(callback.starter.activity).setActivated(false);
    }
}

package ralbetor;

import com.rentatix.aurasmaplugin.AurViewActivity;
import com.rentatix.aurasmasdk.ScreenshotInfo;
import com.rentatix.aurasmasdk.errors.RentatixException;

/**
 * Starts a video recording from a background thread, while the UI changes are posted to the main
 * thread.
 */
public final class RecordingStarter implements Runnable {
    final AurViewActivity activity;

    public RecordingStarter(AurViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Only posted, so the recording below can begin before the UI has been updated.
        activity.runOnUiThread(new ShowRecordingUi(this));
        try {
            // The recording flag is set before the start call; RecordingCallback clears it, also
            // through its error path in the catch below if that call throws.
            AurViewActivity.setRecording(activity, true);
            ScreenshotInfo info = AurViewActivity.getRentatixView(activity).startVideoRecording(AurViewActivity.getRentatixContext(activity), LocationTracker.getInstance(activity).getLastLocation());
            // The callback is added after recording has started, so it holds the ScreenshotInfo
            // for the playback screen.
            AurViewActivity.getRentatixView(activity).setVideoRecordingCallback(new RecordingCallback(this, info));
            AurViewActivity.vibrateFor(activity);
        } catch (RentatixException exception) {
            AurViewActivity.getLogger().error("Error while start recording the video: " + exception.getMessage());
            new RecordingCallback(this, null).onResult(null, exception);
        }
    }
}

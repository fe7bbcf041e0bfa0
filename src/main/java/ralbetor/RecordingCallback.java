/*
 * Receives the outcome of a video recording and first clears the activity's recording flag. On
 * error it logs and posts ResetRecordingUi. On success it posts PlaybackLauncher with the result
 * string as the video location. Both runnables go to the UI thread because they change views.
 */
package ralbetor;

import com.rentatix.aurasmaplugin.AurViewActivity;
import com.rentatix.aurasmasdk.ScreenshotInfo;

final class RecordingCallback implements ResultCallback {
    final RecordingStarter starter;
    final ScreenshotInfo info;

    RecordingCallback(RecordingStarter starter, ScreenshotInfo info) {
        this.starter = starter;
        this.info = info;
    }
    @Override
    public final void onResult(Object result, Throwable throwable) {
        handleResult((String) result, throwable);
    }
    private void handleResult(String result, Throwable throwable) {
        AurViewActivity.setRecording(starter.activity, false);
        if (throwable != null) {
            AurViewActivity.getLogger().error("Error while recording the video: " + throwable.getMessage());
            starter.activity.runOnUiThread(new ResetRecordingUi(this));
        } else {
            starter.activity.runOnUiThread(new PlaybackLauncher(this, result));
        }
    }
}

/*
 * Background loop that turns the time since recording started into a percentage. It stores the
 * value on the activity and posts it to the UI thread. Once the value reaches 100 it resets it and
 * stops the recording.
 */
package ralbetor;

import com.rentatix.aurasmaplugin.AurViewActivity;

final class ProgressUpdater implements Runnable {
    final ShowRecordingUi ui;

    ProgressUpdater(ShowRecordingUi ui) {
        this.ui = ui;
    }
    @Override
    public final void run() {
        // Ends 10000 ms after startTime; for example, 2500 ms elapsed gives 2500 / 10000 * 100 =
        // 25.
        while (AurViewActivity.getStoredOrientation(ui.starter.activity) < 100) {
            long timeElapsed = System.currentTimeMillis() - ui.starter.activity.startTime;
            // One update about every frame until 10000 ms have elapsed, so the UI thread is not
            // flooded with posts.
            AurViewActivity.setStoredOrientation(ui.starter.activity, (int) (((float) timeElapsed / 10000) * 100));
            AurViewActivity.getHandler(ui.starter.activity).post(new ProgressPoster(this));
            try {
                Thread.sleep(33);
            } catch (InterruptedException e) {
                // An interrupt also ends the loop early, and the reset and stopRecording below
                // still run.
                break;
            }
        }
        AurViewActivity.setStoredOrientation(ui.starter.activity, 0);
        AurViewActivity.stopRecording(ui.starter.activity);
    }
}

/*
 * Runs on the UI thread when recording starts. It hides the screenshot button, stamps the
 * activity's startTime, binds and shows the progress bar, and starts ProgressUpdater on a new
 * thread.
 */
package ralbetor;

import android.view.View;
import android.widget.ProgressBar;

import com.rentatix.aurasmaplugin.AurViewActivity;
import com.rentatix.skinned.templateapp4.R;

final class ShowRecordingUi implements Runnable {
    final RecordingStarter starter;

    ShowRecordingUi(RecordingStarter starter) {
        this.starter = starter;
    }
    @Override
    public final void run() {
        AurViewActivity.getScreenshotButton(starter.activity).setVisibility(View.GONE);
        // Set before the thread starts, because ProgressUpdater measures elapsed time from it.
        starter.activity.startTime = System.currentTimeMillis();
        AurViewActivity.setProgressBar(starter.activity, (ProgressBar)starter.activity.findViewById(R.id.rentatix_recording_progress_bar));
        AurViewActivity.getProgressBar(starter.activity).setVisibility(View.VISIBLE);
        new Thread(new ProgressUpdater(this)).start();
    }
}

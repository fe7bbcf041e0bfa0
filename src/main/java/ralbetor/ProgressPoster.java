/*
 * Runnable that ProgressUpdater posts to the activity handler; on the UI thread it copies the
 * value ProgressUpdater stored into the progress bar.
 */
package ralbetor;

import com.rentatix.aurasmaplugin.AurViewActivity;

final class ProgressPoster implements Runnable {
    final ProgressUpdater updater;

    ProgressPoster(ProgressUpdater updater) {
        this.updater = updater;
    }
    @Override
    public final void run() {
        AurViewActivity.getProgressBar(updater.ui.starter.activity).setProgress(AurViewActivity.getStoredOrientation(updater.ui.starter.activity));
    }
}

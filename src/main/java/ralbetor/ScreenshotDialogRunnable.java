package ralbetor;

import com.rentatix.aurasmaplugin.ScreenshotActivity;

/**
 * Shows a message dialog on the UI thread and keeps it as the sharing progress dialog so it can be
 * dismissed later.
 */
public final class ScreenshotDialogRunnable implements Runnable
{
    final int title;
    final int message;
    final ScreenshotActivity activity;
    
    public ScreenshotDialogRunnable(final ScreenshotActivity activity, final int title, final int message) {
        this.activity = activity;
        this.title = title;
        this.message = message;
    }
    
    @Override
    public final void run() {
        // The new dialog replaces any stored dialog before it is shown.
        ScreenshotActivity.setSharingProgress(this.activity, ProgressDialogFragment.newInstance(this.title, this.message));
        ScreenshotActivity.getSharingProgress(this.activity).show(this.activity.getFragmentManager(), "tag");
    }
}

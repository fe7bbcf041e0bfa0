package ralbetor;

import com.rentatix.aurasmaplugin.ScreenshotActivity;

/**
 * Shows a message dialog on the UI thread and keeps it as the sharing callback so it can be
 * dismissed later.
 */
public final class ScreenshotDialogRunnable implements Runnable
{
    final int arg1;
    final int arg2;
    final ScreenshotActivity activity;
    
    public ScreenshotDialogRunnable(final ScreenshotActivity activity, final int arg1, final int arg2) {
        this.activity = activity;
        this.arg1 = arg1;
        this.arg2 = arg2;
    }
    
    @Override
    public final void run() {
        // The new dialog replaces any stored callback before it is shown.
        ScreenshotActivity.setSharingProgress(this.activity, ProgressDialogFragment.newInstance(this.arg1, this.arg2));
        ScreenshotActivity.getSharingProgress(this.activity).show(this.activity.getFragmentManager(), "tag");
    }
}

package ralbetor;

import com.rentatix.aurasmaplugin.ScreenshotActivity;
import com.rentatix.skinned.templateapp4.R;

/**
 * Replaces the pending sharing dialog with an error dialog.
 */
public final class ScreenshotErrorRunnable implements Runnable
{
    final int arg1;
    final int arg2;
    final ScreenshotActivity activity;
    
    public ScreenshotErrorRunnable(final ScreenshotActivity activity, final int arg1, final int arg2) {
        this.activity = activity;
        this.arg1 = arg1;
        this.arg2 = arg2;
    }
    
    @Override
    public final void run() {
        // The stored sharing dialog is notified before the error appears.
        ScreenshotActivity.dismissSharingProgress(this.activity);
        // Third argument is true only when the message is the screenshot-failed string.
        ErrorDialogFragment.newInstance(this.arg1, this.arg2, this.arg2 == R.string.rentatix_screenshotFailed).show(this.activity.getFragmentManager(), "tag");
    }
}

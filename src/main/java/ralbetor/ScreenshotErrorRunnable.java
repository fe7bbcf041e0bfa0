/*
 * Dismisses the sharing progress dialog and shows an error dialog with the given title and message
 * resources.
 */
package ralbetor;

import com.rentatix.aurasmaplugin.ScreenshotActivity;
import com.rentatix.skinned.templateapp4.R;

public final class ScreenshotErrorRunnable implements Runnable
{
    final int title;
    final int message;
    final ScreenshotActivity activity;
    
    public ScreenshotErrorRunnable(final ScreenshotActivity activity, final int title, final int message) {
        this.activity = activity;
        this.title = title;
        this.message = message;
    }
    
    @Override
    public final void run() {
        ScreenshotActivity.dismissSharingProgress(this.activity);
        // The third argument is true only when the message is rentatix_screenshotFailed, and false
        // for every other message.
        ErrorDialogFragment.newInstance(this.title, this.message, this.message == R.string.rentatix_screenshotFailed).show(this.activity.getFragmentManager(), "tag");
    }
}

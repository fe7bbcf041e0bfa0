package ralbetor;

import com.rentatix.aurasmaplugin.ScreenshotShareActivity;

/**
 * Shows a message dialog and stores it as the sharing progress dialog for later dismissal.
 */
public final class ShareDialogRunnable implements Runnable
{
	final int title;
	final int message;
	final ScreenshotShareActivity activity;
	
	public ShareDialogRunnable(final ScreenshotShareActivity activity, final int title, final int message) {
        this.activity = activity;
        this.title = title;
        this.message = message;
    }
	
    @Override
    public final void run() {
        ScreenshotShareActivity.setSharingProgress(this.activity, ProgressDialogFragment.newInstance(this.title, this.message));
        ScreenshotShareActivity.getSharingProgress(this.activity).show(this.activity.getFragmentManager(), "tag");
    }
}

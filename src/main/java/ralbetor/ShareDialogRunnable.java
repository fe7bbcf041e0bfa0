package ralbetor;

import com.rentatix.aurasmaplugin.ScreenshotShareActivity;

/**
 * Shows a message dialog and stores it as the sharing callback for later dismissal.
 */
public final class ShareDialogRunnable implements Runnable
{
	final int arg1;
	final int arg2;
	final ScreenshotShareActivity activity;
	
	public ShareDialogRunnable(final ScreenshotShareActivity activity, final int arg1, final int arg2) {
        this.activity = activity;
        this.arg1 = arg1;
        this.arg2 = arg2;
    }
	
    @Override
    public final void run() {
        ScreenshotShareActivity.setSharingProgress(this.activity, ProgressDialogFragment.newInstance(this.arg1, this.arg2));
        ScreenshotShareActivity.getSharingProgress(this.activity).show(this.activity.getFragmentManager(), "tag");
    }
}

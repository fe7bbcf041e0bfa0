/*
 * On click, disables the activity's share button and then opens the share chooser. Nothing in this
 * class re-enables the button.
 */
package ralbetor;

import android.view.View;

import com.rentatix.aurasmaplugin.ScreenshotActivity;

public final class ScreenshotButtonClickListener implements View.OnClickListener
{
    final ScreenshotActivity activity;
   
    public ScreenshotButtonClickListener(final ScreenshotActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(final View view) {
        ScreenshotActivity.getShareButton(this.activity).setEnabled(false);
        ScreenshotActivity.openShareChooser(this.activity);
    }
}

/*
 * Each click calls ScreenshotActivity.copyToGallery for the held activity.
 */
package ralbetor;

import android.view.View;

import com.rentatix.aurasmaplugin.ScreenshotActivity;

public final class ScreenshotRetryListener implements View.OnClickListener
{
    final ScreenshotActivity activity;
    
    public ScreenshotRetryListener(final ScreenshotActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(final View view) {
        ScreenshotActivity.copyToGallery(this.activity);
    }
}

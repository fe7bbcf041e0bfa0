/*
 * Click handler that makes the given AurViewActivity take a screenshot; the clicked view is not
 * used.
 */
package ralbetor;

import android.view.View;

import com.rentatix.aurasmaplugin.AurViewActivity;

public final class ActivityClickListener implements View.OnClickListener {
    final AurViewActivity activity;

    public ActivityClickListener(AurViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        AurViewActivity.takeScreenshotFor(this.activity);
    }
}

/*
 * Click handler that makes the activity show its geo auras; the clicked view is not used.
 */
package ralbetor;

import android.view.View;

import com.rentatix.aurasmaplugin.AurViewActivity;

public final class ViewClickListener implements View.OnClickListener {
    final AurViewActivity activity;

    public ViewClickListener(AurViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        AurViewActivity.showGeoAurasFor(this.activity);
    }
}

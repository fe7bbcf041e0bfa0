/*
 * A UI-thread task that returns the recording controls to their idle state. It vibrates, hides the
 * progress bar and action bar, restores the record button's background and clears its activated
 * state.
 */
package ralbetor;

import android.view.View;

import com.rentatix.aurasmaplugin.AurViewActivity;
import com.rentatix.aurasmaplugin.CustomisableResource;
import com.rentatix.skinned.templateapp4.R;

public final class RecordButtonResetter implements Runnable {
    final AurViewActivity activity;

    public RecordButtonResetter(AurViewActivity activity) {
        this.activity = activity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        AurViewActivity.vibrateFor(activity);
        AurViewActivity.getProgressBar(activity).setVisibility(View.INVISIBLE);
        AurViewActivity.getActionBar(activity).setVisibility(View.GONE);
        // A resource value of 0 is treated as no custom record button, so the bundled stop-button
        // drawable is used instead.
        int recordButton = AurViewActivity.getCustomOptions(activity).getResourceValue(CustomisableResource.recordButton);
        if (recordButton != 0) {
            AurViewActivity.getRecordButton(activity).setBackgroundResource(recordButton);
        } else {
            AurViewActivity.getRecordButton(activity).setBackgroundResource(R.drawable.rentatix_record_stop_button);
        }
        AurViewActivity.getRecordButton(activity).setActivated(false);
    }
}

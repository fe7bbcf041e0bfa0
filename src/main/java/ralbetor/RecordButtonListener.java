/*
 * Click handler for the record button. It either stops recording or posts the supplied start
 * action to the handler, and it sets the button's activated state and background to match.
 * Starting is left to the action; only stopping goes directly through AurViewActivity.
 */
package ralbetor;

import android.os.Handler;
import android.view.View;

import com.rentatix.aurasmaplugin.AurViewActivity;
import com.rentatix.aurasmaplugin.CustomOptions;
import com.rentatix.aurasmaplugin.CustomisableResource;
import com.rentatix.aurasmasdk.view.RentatixView;
import com.rentatix.skinned.templateapp4.R;

/**
 * Toggles video recording. It does nothing when RentatixView reports the SDK as unsupported.
 */
public final class RecordButtonListener implements View.OnClickListener {
    final AurViewActivity activity;
    final Handler handler;
    final Runnable action;

    public RecordButtonListener(AurViewActivity activity, Handler handler, Runnable action) {
        this.activity = activity;
        this.handler = handler;
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        if(RentatixView.isSdkSupported()) {
            if(AurViewActivity.isRecording(this.activity)) {
                AurViewActivity.stopRecording(this.activity);
                AurViewActivity.getRecordButton(this.activity).setActivated(false);
                int resourceId = AurViewActivity.getCustomOptions(this.activity).getResourceValue(CustomisableResource.recordButton);
                // A recordButton value of 0 leaves the current background unchanged.
                if(resourceId != 0) {
                    AurViewActivity.getRecordButton(this.activity).setBackgroundResource(resourceId);
                }
            } else {
                // Posting queues the start, so the button changes below are made before the action
                // runs.
                this.handler.post(this.action);
                AurViewActivity.getRecordButton(this.activity).setActivated(true);
                int stopResourceId = AurViewActivity.getCustomOptions(this.activity).getResourceValue(CustomisableResource.stopRecordButton);
                // -1 hides the button, 0 keeps the default stop drawable.
                if(stopResourceId == CustomOptions.DISABLED) {
                    // A DISABLED stop resource hides the button for as long as recording lasts.
                    AurViewActivity.getRecordButton(this.activity).setVisibility(View.GONE);
                } else if(stopResourceId != CustomOptions.DEFAULT) {
                    AurViewActivity.getRecordButton(this.activity).setBackgroundResource(stopResourceId);
                } else if(AurViewActivity.getCustomOptions(this.activity).getResourceValue(CustomisableResource.recordButton) != CustomOptions.DEFAULT) {
                    AurViewActivity.getRecordButton(this.activity).setBackgroundResource(R.drawable.rentatix_record_stop_button);
                }
            }
        }

    }
}

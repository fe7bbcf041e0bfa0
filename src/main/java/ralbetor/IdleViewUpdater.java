package ralbetor;

import android.widget.ToggleButton;

import com.rentatix.aurasmaplugin.AurViewActivity;
import com.rentatix.aurasmaplugin.CustomisableResource;
import com.rentatix.aurasmaplugin.EnableableOption;
import com.rentatix.skinned.templateapp4.R;

/**
 * Idle view: shows the torch, help, organizer and braces according to customisation, and hides the
 * action bar, screenshot and record buttons.
 */
final class IdleViewUpdater implements Runnable {
    final AurViewListener owner;

    IdleViewUpdater(AurViewListener owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        ToggleButton torchButton = (ToggleButton)this.owner.activity.findViewById(R.id.rentatix_torch_button);
        // The torch shows only if the device has one and flashButton is not -1. Its checked state
        // is resynced so it matches the real torch.
        if(AurViewActivity.getViewController(this.owner.activity).isTorchEnabled() && AurViewActivity.getCustomOptions(this.owner.activity).getResourceValue(CustomisableResource.flashButton) != -1) {
            torchButton.setVisibility(0);
            torchButton.setChecked(AurViewActivity.getViewController(this.owner.activity).isTorchOn());
        } else {
            torchButton.setVisibility(8);
        }

        this.owner.activity.findViewById(R.id.rentatix_help_button).setVisibility(AurViewActivity.getCustomOptions(this.owner.activity).getResourceValue(CustomisableResource.helpButton) == -1?8:0);
        this.owner.activity.findViewById(R.id.rentatix_bracesView).setVisibility(AurViewActivity.getCustomOptions(this.owner.activity).isOptionEnabled(EnableableOption.braces)?0:8);
        AurViewActivity.getActionBar(this.owner.activity).setVisibility(8);
        AurViewActivity.getScreenshotButton(this.owner.activity).setVisibility(8);
        AurViewActivity.getRecordButton(this.owner.activity).setVisibility(8);
        AurViewActivity.getActionBar(this.owner.activity).setVisibility(8);
        this.owner.activity.findViewById(R.id.rentatix_organizerButton).setVisibility(AurViewActivity.getCustomOptions(this.owner.activity).getResourceValue(CustomisableResource.organizerButton) == -1?8:0);
        // The progress bar can be null, so it is checked before being set to 4 (INVISIBLE).
        if(AurViewActivity.getProgressBar(this.owner.activity) != null) {
            AurViewActivity.getProgressBar(this.owner.activity).setVisibility(4);
        }

        // The geo button is handled last by the activity and not decided here.
        AurViewActivity.updateGeoButtonFor(this.owner.activity);
    }
}

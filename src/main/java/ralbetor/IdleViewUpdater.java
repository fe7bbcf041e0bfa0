/*
 * Posted on the UI thread for the Idle and Detecting states. It brings back the torch, help,
 * braces, organizer and geo controls according to the custom options. It also hides the action
 * bar, the screenshot and record buttons and the progress bar.
 */
package ralbetor;

import android.view.View;
import android.widget.ToggleButton;

import com.rentatix.aurasmaplugin.AurViewActivity;
import com.rentatix.aurasmaplugin.CustomOptions;
import com.rentatix.aurasmaplugin.CustomisableResource;
import com.rentatix.aurasmaplugin.EnableableOption;
import com.rentatix.skinned.templateapp4.R;

final class IdleViewUpdater implements Runnable {
    final AurViewListener owner;

    IdleViewUpdater(AurViewListener owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        ToggleButton torchButton = (ToggleButton)this.owner.activity.findViewById(R.id.rentatix_torch_button);
        // The torch shows only when a torch exists and flashButton is not DISABLED; the toggle is
        // then set to the torch's current state so its check is not stale.
        if(AurViewActivity.getViewController(this.owner.activity).isTorchEnabled() && AurViewActivity.getCustomOptions(this.owner.activity).getResourceValue(CustomisableResource.flashButton) != CustomOptions.DISABLED) {
            torchButton.setVisibility(View.VISIBLE);
            torchButton.setChecked(AurViewActivity.getViewController(this.owner.activity).isTorchOn());
        } else {
            torchButton.setVisibility(View.GONE);
        }

        this.owner.activity.findViewById(R.id.rentatix_help_button).setVisibility(AurViewActivity.getCustomOptions(this.owner.activity).getResourceValue(CustomisableResource.helpButton) == CustomOptions.DISABLED ? View.GONE : View.VISIBLE);
        // Unlike the detached and fullscreen states, enabled braces are fully VISIBLE here.
        this.owner.activity.findViewById(R.id.rentatix_bracesView).setVisibility(AurViewActivity.getCustomOptions(this.owner.activity).isOptionEnabled(EnableableOption.braces)?View.VISIBLE:View.GONE);
        AurViewActivity.getActionBar(this.owner.activity).setVisibility(View.GONE);
        // Screenshot and record stay hidden until AuraButtonsUpdater runs for a detected aura.
        AurViewActivity.getScreenshotButton(this.owner.activity).setVisibility(View.GONE);
        AurViewActivity.getRecordButton(this.owner.activity).setVisibility(View.GONE);
        AurViewActivity.getActionBar(this.owner.activity).setVisibility(View.GONE);
        this.owner.activity.findViewById(R.id.rentatix_organizerButton).setVisibility(AurViewActivity.getCustomOptions(this.owner.activity).getResourceValue(CustomisableResource.organizerButton) == CustomOptions.DISABLED ? View.GONE : View.VISIBLE);
        // The progress bar can be null, so it is checked before being made INVISIBLE.
        if(AurViewActivity.getProgressBar(this.owner.activity) != null) {
            AurViewActivity.getProgressBar(this.owner.activity).setVisibility(View.INVISIBLE);
        }

        // The geo button's visibility is decided by the activity rather than set here.
        AurViewActivity.updateGeoButtonFor(this.owner.activity);
    }
}

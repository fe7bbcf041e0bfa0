package ralbetor;

import com.rentatix.aurasmaplugin.AurViewActivity;
import com.rentatix.aurasmaplugin.EnableableOption;
import com.rentatix.skinned.templateapp4.R;

/**
 * Fullscreen view: hides the camera controls and shows the action bar. Views set to 4 (INVISIBLE)
 * keep their layout space; 8 (GONE) removes it.
 */
final class FullscreenViewUpdater implements Runnable {
    final AurViewListener owner;

    FullscreenViewUpdater(AurViewListener owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // Without a torch the button is GONE, not INVISIBLE.
        this.owner.activity.findViewById(R.id.rentatix_torch_button).setVisibility(AurViewActivity.getViewController(this.owner.activity).isTorchEnabled()?4:8);
        this.owner.activity.findViewById(R.id.rentatix_help_button).setVisibility(4);
        this.owner.activity.findViewById(R.id.rentatix_bracesView).setVisibility(4);
        this.owner.activity.findViewById(R.id.rentatix_organizerButton).setVisibility(4);
        this.owner.activity.findViewById(R.id.rentatix_geo_button).setVisibility(8);
        this.owner.activity.findViewById(R.id.rentatix_list_geo_auras).setVisibility(8);
        AurViewActivity.getActionBar(this.owner.activity).setVisibility(0);
        // With fullscreenUI enabled, the screenshot and record buttons keep the visibility
        // AuraButtonsUpdater gave them.
        if(!AurViewActivity.getCustomOptions(this.owner.activity).isOptionEnabled(EnableableOption.fullscreenUI)) {
            AurViewActivity.getScreenshotButton(this.owner.activity).setVisibility(8);
            AurViewActivity.getRecordButton(this.owner.activity).setVisibility(8);
        }

    }
}

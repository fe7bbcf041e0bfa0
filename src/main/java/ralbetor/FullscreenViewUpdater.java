/*
 * Posted from AurViewListener on the UI thread whenever the tracking state becomes Fullscreen,
 * whether or not recording is on.
 */
package ralbetor;

import android.view.View;

import com.rentatix.aurasmaplugin.AurViewActivity;
import com.rentatix.aurasmaplugin.EnableableOption;
import com.rentatix.skinned.templateapp4.R;

/**
 * Fullscreen view: hides the camera controls and shows the action bar. Views set to INVISIBLE
 * keep their layout space; GONE removes it.
 */
final class FullscreenViewUpdater implements Runnable {
    final AurViewListener owner;

    FullscreenViewUpdater(AurViewListener owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // The torch keeps its space only when the view controller reports a torch; without one it
        // is removed.
        this.owner.activity.findViewById(R.id.rentatix_torch_button).setVisibility(AurViewActivity.getViewController(this.owner.activity).isTorchEnabled()?View.INVISIBLE:View.GONE);
        this.owner.activity.findViewById(R.id.rentatix_help_button).setVisibility(View.INVISIBLE);
        this.owner.activity.findViewById(R.id.rentatix_bracesView).setVisibility(View.INVISIBLE);
        this.owner.activity.findViewById(R.id.rentatix_organizerButton).setVisibility(View.INVISIBLE);
        // The geo button and list are removed, not kept as placeholders.
        this.owner.activity.findViewById(R.id.rentatix_geo_button).setVisibility(View.GONE);
        this.owner.activity.findViewById(R.id.rentatix_list_geo_auras).setVisibility(View.GONE);
        AurViewActivity.getActionBar(this.owner.activity).setVisibility(View.VISIBLE);
        // Unless fullscreenUI is enabled, screenshot and record are hidden; AuraButtonsUpdater
        // also skips Fullscreen in that case, so they stay hidden.
        if(!AurViewActivity.getCustomOptions(this.owner.activity).isOptionEnabled(EnableableOption.fullscreenUI)) {
            AurViewActivity.getScreenshotButton(this.owner.activity).setVisibility(View.GONE);
            AurViewActivity.getRecordButton(this.owner.activity).setVisibility(View.GONE);
        }

    }
}

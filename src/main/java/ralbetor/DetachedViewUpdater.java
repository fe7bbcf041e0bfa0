/*
 * Posted on the UI thread for the Detached and Tracking states when not recording. It hides the
 * torch, help, geo and organizer controls and the geo aura list, and shows the action bar.
 */
package ralbetor;

import android.view.View;

import com.rentatix.aurasmaplugin.AurViewActivity;
import com.rentatix.aurasmaplugin.EnableableOption;
import com.rentatix.skinned.templateapp4.R;

final class DetachedViewUpdater implements Runnable {
    final AurViewListener owner;

    DetachedViewUpdater(AurViewListener owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.activity.findViewById(R.id.rentatix_torch_button).setVisibility(View.GONE);
        this.owner.activity.findViewById(R.id.rentatix_help_button).setVisibility(View.GONE);
        this.owner.activity.findViewById(R.id.rentatix_geo_button).setVisibility(View.GONE);
        this.owner.activity.findViewById(R.id.rentatix_list_geo_auras).setVisibility(View.GONE);
        this.owner.activity.findViewById(R.id.rentatix_organizerButton).setVisibility(View.GONE);
        AurViewActivity.getActionBar(this.owner.activity).setVisibility(View.VISIBLE);
        // When the braces option is enabled, the braces become INVISIBLE and keep their layout
        // space; otherwise they are GONE.
        this.owner.activity.findViewById(R.id.rentatix_bracesView).setVisibility(AurViewActivity.getCustomOptions(this.owner.activity).isOptionEnabled(EnableableOption.braces)?View.INVISIBLE:View.GONE);
    }
}

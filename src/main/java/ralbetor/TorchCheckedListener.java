/*
 * Passes each toggle of the torch button to the view controller. IdleViewUpdater's setChecked also
 * fires it whenever the checked state changes.
 */
package ralbetor;

import android.widget.CompoundButton;

import com.rentatix.aurasmaplugin.AurViewActivity;

public final class TorchCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final AurViewActivity activity;

    public TorchCheckedListener(AurViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean checked) {
        AurViewActivity.getViewController(this.activity).setTorchOn(checked);
    }
}

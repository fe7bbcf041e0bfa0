/*
 * Receives the aura lookup result for one geo aura list row. On success it caches the aura in the
 * activity's geo aura cache under the row's id and uses its name. On failure it logs, adding the
 * Rentatix error type when present, and falls back to the generic aura label. Either way, the text
 * update is posted to the UI thread through GeoAuraNameUpdater.
 */
package ralbetor;

import android.widget.ProgressBar;
import android.widget.TextView;

import com.rentatix.aurasmaplugin.AurViewActivity;
import com.rentatix.aurasmasdk.Aura;
import com.rentatix.aurasmasdk.errors.RentatixException;
import com.rentatix.skinned.templateapp4.R;

final class GeoAuraNameCallback implements ResultCallback {
    final GeoAuraListAdapter owner;
    final String auraId;
    final TextView nameView;
    final ProgressBar progressBar;

    GeoAuraNameCallback(GeoAuraListAdapter owner, String auraId, TextView nameView, ProgressBar progressBar) {
        this.owner = owner;
        this.auraId = auraId;
        this.nameView = nameView;
        this.progressBar = progressBar;
    }

    @Override // ResultCallback
    public final void onResult(Object result, Throwable error) {
        handleAuraName((Aura) result, error);
    }

    private void handleAuraName(Aura aura, Throwable error) {
        String name;
        if (error != null) {
            if (error instanceof RentatixException) {
                AurViewActivity.getLogger().error("Error getting geo aura name! Error type: " + ((RentatixException) error).getErrorType(), error);
            } else {
                AurViewActivity.getLogger().error("Error getting geo aura name!", error);
            }
            // The row still shows a label instead of staying on its spinner.
            name = owner.activity.getString(R.string.rentatix_aura);
        } else {
            AurViewActivity.getGeoAuraCache(owner.activity).put(auraId, aura);
            name = aura.getName();
        }
        owner.activity.runOnUiThread(new GeoAuraNameUpdater(this, name));
    }
}

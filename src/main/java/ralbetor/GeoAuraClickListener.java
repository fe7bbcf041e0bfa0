/*
 * A click handler for one row of the geo aura list. It asks the activity's view controller to show
 * that row's aura, then hides the whole list view.
 */
package ralbetor;

import android.view.View;

import com.rentatix.aurasmaplugin.AurViewActivity;
import com.rentatix.skinned.templateapp4.R;

final class GeoAuraClickListener implements View.OnClickListener {
    final GeoAuraListAdapter adapter;
    final String auraId;

	GeoAuraClickListener(GeoAuraListAdapter adapter, String auraId) {
        this.adapter = adapter;
        this.auraId = auraId;
    }

	@Override
	public final void onClick(View view) {
		AurViewActivity.getViewController(adapter.activity).showAura(auraId);
		adapter.activity.findViewById(R.id.rentatix_list_geo_auras)
				.setVisibility(View.GONE);
	}
}

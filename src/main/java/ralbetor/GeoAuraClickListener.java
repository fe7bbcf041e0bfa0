package ralbetor;

import android.view.View;

import com.rentatix.aurasmaplugin.AurViewActivity;
import com.rentatix.skinned.templateapp4.R;

/**
 * Click handler for one row of the geo aura list: shows the named aura, then hides the list.
 */
final class GeoAuraClickListener implements View.OnClickListener {
    final GeoAuraListAdapter listHolder;
    final String auraName;

	GeoAuraClickListener(GeoAuraListAdapter listHolder, String auraName) {
        this.listHolder = listHolder;
        this.auraName = auraName;
    }

	@Override
	public final void onClick(View view) {
		// The aura is shown before the list is hidden; both run on the UI thread that delivers the
		// click.
		AurViewActivity.getViewController(listHolder.activity).showAura(auraName);
		listHolder.activity.findViewById(R.id.rentatix_list_geo_auras)
				.setVisibility(View.GONE);
	}
}

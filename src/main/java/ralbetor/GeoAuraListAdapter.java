package ralbetor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rentatix.aurasmaplugin.AurViewActivity;
import com.rentatix.aurasmasdk.Aura;
import com.rentatix.aurasmasdk.QueryService;
import com.rentatix.aurasmasdk.errors.RentatixException;
import com.rentatix.skinned.templateapp4.R;

/**
 * Lists geo auras by id. Names come from the activity's geo aura cache; ids that are not cached
 * are fetched one at a time.
 */
public final class GeoAuraListAdapter extends ArrayAdapter<String> {
    final AurViewActivity activity;

    public GeoAuraListAdapter(AurViewActivity activity, Context context, int resource) {
        super(context, resource);
        this.activity = activity;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        FrameLayout view;
        if(convertView == null) {
            // Recycled rows are reused; only a null convertView inflates a new one.
            view = (FrameLayout)LayoutInflater.from(this.activity).inflate(R.layout.rentatix_geo_list_element, parent, false);
        } else {
            view = (FrameLayout)convertView;
        }

        TextView textView = (TextView)view.findViewById(R.id.rentatix_geo_list_elem_text);
        ProgressBar spinner = (ProgressBar)view.findViewById(R.id.rentatix_geo_list_elem_spinner);
        String auraId = this.getItem(position);
        Aura aura = AurViewActivity.getGeoAuraCache(this.activity).get(auraId);
        // A new click listener is set on every bind, so a recycled row never keeps the previous
        // id.
        view.setOnClickListener(new GeoAuraClickListener(this, auraId));
        // The tag marks which id the row now shows, since a recycled row may still receive the
        // reply for an earlier id.
        view.setTag(auraId);
        if(aura != null) {
            textView.setText(aura.getName());
            textView.setVisibility(View.VISIBLE);
            spinner.setVisibility(View.GONE);
        } else {
            // Not cached yet: show the spinner until the aura has been fetched.
            textView.setVisibility(View.GONE);
            spinner.setVisibility(View.VISIBLE);

            try {
                QueryService queryService = QueryService.getInstance(AurViewActivity.getRentatixContext(this.activity));
                // The text and spinner views are handed to GeoAuraNameCallback; GeoAuraNameUpdater
                // leaves them alone if the row shows another id by then.
                queryService.queryAura(auraId, new GeoAuraNameCallback(this, auraId, textView, spinner));
            } catch (RentatixException e) {
                // If the query cannot start, the spinner stays visible for that row.
                AurViewActivity.getLogger().error("Failure starting cloud service, errorType: " + e.getErrorType(), e);
            }
        }

        return view;
    }
}

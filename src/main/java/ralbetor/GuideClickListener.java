/*
 * Click handler that finds the first-time guide view in the activity and shows it, passing true.
 */
package ralbetor;

import android.view.View;

import com.rentatix.aurasmaplugin.AurViewActivity;
import com.rentatix.aurasmaplugin.FirstTimeGuide;
import com.rentatix.skinned.templateapp4.R;

public final class GuideClickListener implements View.OnClickListener {
    final AurViewActivity activity;

    public GuideClickListener(AurViewActivity activity) {
        this.activity = activity;
    }

    /**
     * The view with id rentatix_guide must be a FirstTimeGuide, or the cast throws
     * ClassCastException.
     */
    @Override
    public final void onClick(View view) {
        ((FirstTimeGuide)activity.findViewById(R.id.rentatix_guide)).showGuide(activity, true);
    }
}

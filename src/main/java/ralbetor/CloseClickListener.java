/*
 * Click listener that finishes the given RentatixWebActivity when the clicked view is tapped,
 * closing that activity.
 */
package ralbetor;

import android.view.View;

import com.rentatix.aurasmaplugin.web.RentatixWebActivity;

public final class CloseClickListener implements View.OnClickListener {

    final RentatixWebActivity activity;

    public CloseClickListener(final RentatixWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        this.activity.finish();
    }
}

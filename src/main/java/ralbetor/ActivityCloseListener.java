/*
 * Click handler that finishes the given OrganiserTabActivity, closing that screen whenever the
 * view it is attached to is tapped.
 */
package ralbetor;

import android.view.View;

import com.rentatix.rentatix4.organiser.OrganiserTabActivity;

public final class ActivityCloseListener implements View.OnClickListener {
	final OrganiserTabActivity activity;

	public ActivityCloseListener(OrganiserTabActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}

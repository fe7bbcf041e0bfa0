/*
 * On any tab switch, pops the back stack when it holds exactly one entry, such as the channel
 * detail that openChannel adds, closing it.
 */
package ralbetor;

import android.widget.TabHost;

import com.rentatix.rentatix4.organiser.OrganiserTabActivity;

public final class TabChangeListener implements TabHost.OnTabChangeListener {
	final OrganiserTabActivity activity;

	public TabChangeListener(OrganiserTabActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onTabChanged(String tabId) {
		if (activity.getSupportFragmentManager().getBackStackEntryCount() == 1) {
			activity.getSupportFragmentManager().popBackStack();
		}
	}
}

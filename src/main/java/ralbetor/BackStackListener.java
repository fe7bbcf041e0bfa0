/*
 * Back-stack listener that stores an ExploreFragment; its onBackStackChanged body is empty, so
 * back-stack changes trigger nothing.
 */
package ralbetor;

import android.support.v4.app.FragmentManager;

final class BackStackListener implements
		FragmentManager.OnBackStackChangedListener {
	final ExploreFragment tab;

	BackStackListener(ExploreFragment tab) {
		this.tab = tab;
	}

	@Override
	public final void onBackStackChanged() {
	}
}

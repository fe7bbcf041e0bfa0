/*
 * Replaces the ExploreFragment list with the given items on the UI thread and, when items is
 * empty, shows the no-auras text.
 */
package ralbetor;

import com.rentatix.skinned.templateapp4.R;

import java.util.List;

final class ListUpdater implements Runnable {
	final ExploreFragment tab;
	final List items;

	ListUpdater(ExploreFragment tab, List items) {
		this.tab = tab;
		this.items = items;
	}

	@Override
	public final void run() {
		if (tab.adapter != null) {
			tab.adapter.clear();
			tab.adapter.addAll(items);
		}
		if (items.size() == 0) {
			if (tab.emptyView != null) {
				tab.emptyView
						.setText(R.string.rentatix_me_no_auras);
			}
		}
	}
}

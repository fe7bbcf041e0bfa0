/*
 * Clears the Explore list, shows the searching text and, 2000 ms later, runs StopRefreshTask on
 * this thread's looper, so it must run on a looper thread.
 */
package ralbetor;

import android.os.Handler;

import com.rentatix.skinned.templateapp4.R;

final class SearchResetTask implements Runnable {
	final ExploreRefreshListener owner;

	SearchResetTask(ExploreRefreshListener owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		owner.explore.emptyView
				.setText(R.string.rentatix_searching_for_auras);
		owner.explore.adapter.clear();
		new Handler().postDelayed(new StopRefreshTask(this), 2000);
	}
}

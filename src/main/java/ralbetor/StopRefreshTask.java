/*
 * Delayed end of a refresh: reloads the Explore ids, then clears the refreshing state on the
 * owner's layout.
 */
package ralbetor;

final class StopRefreshTask implements Runnable {
	final SearchResetTask resetTask;

	StopRefreshTask(SearchResetTask resetTask) {
		this.resetTask = resetTask;
	}

	@Override
	public final void run() {
		resetTask.owner.explore.loadAllIds();
		resetTask.owner.layout.setRefreshing(false);
	}
}

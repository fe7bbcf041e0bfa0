/*
 * Runnable that reloads every id of the given ExploreFragment when run.
 */
package ralbetor;

final class RefreshRunnable implements Runnable {
	final ExploreFragment tab;

	RefreshRunnable(ExploreFragment tab) {
		this.tab = tab;
	}

	@Override
	public final void run() {
		tab.loadAllIds();
	}
}

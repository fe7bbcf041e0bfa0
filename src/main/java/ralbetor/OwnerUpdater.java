/*
 * Writes the fetched owner's name into the row's owner view; FollowingOwnerCallback posts it to
 * the UI thread.
 */
package ralbetor;

import com.rentatix.aurasmasdk.Owner;

final class OwnerUpdater implements Runnable {
	final FollowingOwnerCallback callback;
	final Owner owner;

	OwnerUpdater(FollowingOwnerCallback callback, Owner owner) {
		this.callback = callback;
		this.owner = owner;
	}

	@Override
	public final void run() {
		callback.ownerView.setText(owner.getName());
	}
}

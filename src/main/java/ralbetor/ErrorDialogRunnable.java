/*
 * Shows an ErrorDialogFragment with the generic error title and the given message id, through the
 * activity's platform fragment manager; showError posts it to the UI thread.
 */
package ralbetor;

import com.rentatix.skinned.templateapp4.R;

final class ErrorDialogRunnable implements Runnable {
	final FollowingMeTab tab;
	final int messageId;

	ErrorDialogRunnable(FollowingMeTab tab, int messageId) {
		this.tab = tab;
		this.messageId = messageId;
	}

	@Override
	public final void run() {
		ErrorDialogFragment.newInstance(R.string.rentatix_error, messageId,
				true).show(tab.getActivity().getFragmentManager(), "tag");
	}
}

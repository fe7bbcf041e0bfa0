/*
 * Click handler that asks the AuraPreviewDialog to open its own channelId again.
 */
package ralbetor;

import android.view.View;

final class RetryClickListener implements View.OnClickListener {
	final AuraPreviewDialog dialog;

	RetryClickListener(AuraPreviewDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		dialog.openChannel(dialog.channelId);
	}
}

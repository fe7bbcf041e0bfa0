/*
 * Click handler that dismisses the AuraPreviewDialog it was built with, whichever view is tapped.
 */
package ralbetor;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {
	final AuraPreviewDialog dialog;

	DismissClickListener(AuraPreviewDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		dialog.dismiss();
	}
}

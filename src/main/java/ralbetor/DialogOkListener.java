/*
 * Positive-button handler for ErrorDialogFragment. It always dismisses the dialog, then calls the
 * host activity's onConfirmed only when the fragment was built with its RUNEXTRA flag set.
 */
package ralbetor;

import android.content.DialogInterface;
import android.os.Bundle;

final class DialogOkListener implements DialogInterface.OnClickListener {
    final ErrorDialogFragment dialog;

    DialogOkListener(final ErrorDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int which) {
        // Closes the dialog and, if requested, notifies the activity.
        dialogInterface.dismiss();
        final Bundle args = this.dialog.getArguments();
        // If the fragment is detached or its activity does not implement DialogActionListener,
        // getListener returns null and the callback is skipped.
        if (args.getBoolean("RUNEXTRA")) {
            final DialogActionListener listener = this.dialog.getListener();
            if (listener != null) {
                listener.onConfirmed();
            }
        }
    }
}

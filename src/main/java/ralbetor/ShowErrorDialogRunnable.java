package ralbetor;

import com.rentatix.aurasmaplugin.web.RentatixWebActivity;
import com.rentatix.skinned.templateapp4.R;

/**
 * Shows an error dialog on the UI thread.
 */
public final class ShowErrorDialogRunnable implements Runnable {

    final int code;
    final int title;
    final RentatixWebActivity activity;

    public ShowErrorDialogRunnable(final RentatixWebActivity activity, final int code, final int title) {
        this.activity = activity;
        this.code = code;
        this.title = title;
    }

    @Override
    public final void run() {
        // Show an error dialog with the given title and message.
        // An error code of 3 (a malformed url) is shown as the
        // cannot-load-link message.
        final int errorMessageCode;
        // Code 3 is replaced by the cannot-load-link text. The dialog notifies the activity only
        // when code itself equals that string id, not when code is 3.
        if (this.code == 3) { // Malformed URL
            errorMessageCode = R.string.rentatix_cannotloadlinkerror;
        } else {
            errorMessageCode = this.code;
        }
        // For a cannot-load-link error, the dialog notifies the
        // activity when it is dismissed.
        final ErrorDialogFragment errorDialog = ErrorDialogFragment.newInstance(this.title, errorMessageCode, 
                (this.code == R.string.rentatix_cannotloadlinkerror));
        errorDialog.show(this.activity.getFragmentManager(), "tag");
    }
}

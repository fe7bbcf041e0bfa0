/*
 * DialogFragment that shows an alert with a title, a message and a single OK button, all given as
 * string resource ids. newInstance stores them with the RUNEXTRA flag in the arguments bundle,
 * which onCreateDialog reads, so fragments must be built through it. The OK button goes to
 * DialogOkListener, which reads RUNEXTRA and uses getListener to reach the activity.
 */
package ralbetor;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

public final class ErrorDialogFragment extends DialogFragment {

    public static ErrorDialogFragment newInstance(final int title, final int message, final boolean runCallback) {
        ErrorDialogFragment fragment = new ErrorDialogFragment();
        Bundle args = new Bundle();
        args.putInt("TITLE", title);
        args.putInt("MESSAGE", message);
        // The button label is fixed to the platform's OK string and is not chosen by callers.
        args.putInt("DISMISS", android.R.string.ok);
        args.putBoolean("RUNEXTRA", runCallback);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final Dialog onCreateDialog(final Bundle savedInstanceState) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
            .setTitle(getArguments().getInt("TITLE"))
            .setMessage(getArguments().getInt("MESSAGE"));
        builder.setPositiveButton(getArguments().getInt("DISMISS"), new DialogOkListener(this));
        return builder.create();
    }

    /**
     * Returns the host activity as a DialogActionListener, or null when the fragment has no
     * activity or the activity does not implement the interface.
     */
    final DialogActionListener getListener() {
        final Activity activity = getActivity();
        if (activity == null) {
            return null;
        } else if (activity instanceof DialogActionListener) {
            return (DialogActionListener) activity;
        } else {
            return null;
        }
    }
}

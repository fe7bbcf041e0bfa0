/*
 * DialogFragment that shows an indeterminate progress spinner whose title and message are resource
 * ids stored in its arguments by newInstance. It keeps the ProgressDialog it creates so
 * dismissProgress can close it. When the fragment is dismissed it forwards the event to the host
 * activity if that activity is a DialogInterface.OnDismissListener.
 */
package ralbetor;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;

public final class ProgressDialogFragment extends DialogFragment {

    /**
     * Set only in onCreateDialog; it stays null until the framework has built the dialog.
     */
    private ProgressDialog progressDialog;

    public static ProgressDialogFragment newInstance(final int title, final int message) {
        ProgressDialogFragment fragment = new ProgressDialogFragment();
        Bundle args = new Bundle();
        args.putInt("TITLE", title);
        args.putInt("MESSAGE", message);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final Dialog onCreateDialog(final Bundle savedInstanceState) {
        this.progressDialog = new ProgressDialog(getActivity());
        this.progressDialog.setTitle(getArguments().getInt("TITLE"));
        // The title accepts a resource id directly, but the message is resolved to a string first.
        this.progressDialog.setMessage(this.getString(getArguments().getInt("MESSAGE")));
        this.progressDialog.setIndeterminate(true);
        // Back presses and outside touches do not close it, so the caller has to dismiss it when
        // the work ends.
        this.progressDialog.setCancelable(false);
        this.progressDialog.setCanceledOnTouchOutside(false);
        return this.progressDialog;
    }

    public final void dismissProgress() {
        // Before onCreateDialog has run there is no dialog, and the call does nothing.
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
        }
    }

    @Override
    public final void onDismiss(final DialogInterface dialog) {
        // The base class is called first so the fragment finishes its own dismissal before the
        // activity is notified.
        super.onDismiss(dialog);
        final Activity activity = getActivity();
        if (activity != null) {
            if (activity instanceof DialogInterface.OnDismissListener) {
            	( (DialogInterface.OnDismissListener) activity).onDismiss(dialog);
            }
        }
    }

}

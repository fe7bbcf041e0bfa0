/*
 * Launches the intent that the result view builds for its result when the content text is tapped.
 * If no app can handle it, a long toast is shown instead.
 */
package ralbetor;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.rentatix.skinned.templateapp4.R;
import com.google.zxing.client.result.ParsedResult;

final class ResultClickListener implements View.OnClickListener
{
    final ParsedResult result;
    final ParsedResultView resultView;
    
    ResultClickListener(final ParsedResultView resultView, final ParsedResult result) {
        this.resultView = resultView;
        this.result = result;
    }

    @Override
    public final void onClick(final View view) {
        // The intent is built again on each click from the stored result.
        final Intent intent = this.resultView.createIntent(this.result);
        try {
            this.resultView.getContext().startActivity(intent);
        }
        catch (ActivityNotFoundException ex) {
            // Only ActivityNotFoundException is caught. The message resource is formatted with the
            // result's display text as its single argument.
            Toast.makeText(view.getContext(), this.resultView.getResources().getString(R.string.rentatix_qr_no_activity_found, new Object[] { this.result.getDisplayResult() }), Toast.LENGTH_LONG).show();
        }
    }
}

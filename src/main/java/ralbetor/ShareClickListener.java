/*
 * Click listener for the share button that ShareMediaController adds. It calls the controller's
 * ShareListener if one has been set and otherwise does nothing.
 */
package ralbetor;

import android.view.View;

final class ShareClickListener implements View.OnClickListener {

    final ShareMediaController owner;

    ShareClickListener(final ShareMediaController owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(final View view) {
        if (this.owner.listener != null) {
            this.owner.listener.onShare();
        }
    }
}

/*
 * Button handler that disables the pressed button and asks the fragment for its share link through
 * loadShareLink.
 */
package ralbetor;

import android.view.View;

final class ReloadClickListener implements View.OnClickListener {
    final ChannelInfoFragment fragment;

    ReloadClickListener(ChannelInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View button) {
        // Disabled before the request, so further taps on this button do nothing while it stays
        // disabled.
        button.setEnabled(false);
        this.fragment.loadShareLink();
    }
}

package ralbetor;

import android.view.View;

/**
 * Forwards a button click to the host controller along with its current click target.
 */
final class ButtonClickListener implements View.OnClickListener {

    final ChannelNameBinder owner;

    ButtonClickListener(ChannelNameBinder owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        owner.host.controller.handleClick(owner.host.controller.clickTarget);
    }

}

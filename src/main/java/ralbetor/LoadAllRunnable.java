/*
 * Starts every load of the channel page in turn: channel details, icon, likes, a subscription
 * check with an empty list, and the first aura page at offset 0. It does nothing if the fragment
 * has no activity or application context.
 */
package ralbetor;

import java.util.ArrayList;

final class LoadAllRunnable implements Runnable {
    final ChannelInfoFragment fragment;

    LoadAllRunnable(ChannelInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        if(this.fragment.getActivity() != null && this.fragment.getActivity().getApplicationContext() != null) {
            this.fragment.loadChannel();
            this.fragment.loadIcon();
            this.fragment.loadLikes();
            ChannelInfoFragment.checkSubscriptions(this.fragment, new ArrayList(0));
            ChannelInfoFragment.loadAuraPage(this.fragment, 0);
        }
    }
}

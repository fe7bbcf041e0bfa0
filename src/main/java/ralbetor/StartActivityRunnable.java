/*
 * Wraps startActivity for the channel fragment in a Runnable that can be posted to the UI thread;
 * the fragment must still be attached when it runs.
 */
package ralbetor;

import android.content.Intent;

final class StartActivityRunnable implements Runnable {
    final ChannelInfoFragment fragment;
    final Intent              intent;

    StartActivityRunnable(ChannelInfoFragment fragment, Intent intent) {
        this.fragment = fragment;
        this.intent = intent;
    }

    @Override
    public final void run() {
        this.fragment.startActivity(this.intent);
    }
}

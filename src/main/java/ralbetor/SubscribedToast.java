/*
 * Fallback confirmation posted when the channel query cannot start after a successful
 * subscription; it formats the subscribe text with the requested channel name instead of a name
 * returned by the query.
 */
package ralbetor;

import android.widget.Toast;

import com.rentatix.skinned.templateapp4.R;

final class SubscribedToast implements Runnable {
    final ChannelSubscribeCallback owner;

    SubscribedToast(ChannelSubscribeCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        Toast.makeText(this.owner.owner.activity.getApplicationContext(), String.format(this.owner.owner.activity.getApplicationContext().getString(R.string.rentatix_channelsubscribetext), new Object[]{this.owner.channelName}), Toast.LENGTH_LONG).show();
    }
}

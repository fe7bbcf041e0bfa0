/*
 * Posted by ChannelSubscribeCallback when the subscription reply carries an exception; it shares
 * its text with ServiceFailToast, so both failures show the same message.
 */
package ralbetor;

import android.widget.Toast;

import com.rentatix.skinned.templateapp4.R;

/**
 * Long toast telling the user the subscription failed.
 */
final class SubscribeFailToast implements Runnable {
    final ChannelSubscribeCallback owner;

    SubscribeFailToast(ChannelSubscribeCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        Toast.makeText(this.owner.owner.activity.getApplicationContext(), this.owner.owner.activity.getApplicationContext().getString(R.string.rentatix_channelsubscribefailtext), Toast.LENGTH_LONG).show();
    }
}

/*
 * Runs on the UI thread after the channel query and tells the user how the subscription went. With
 * a channel, the long toast names it; without one, a toast without a name is shown and the query
 * error is logged, including its error type when it is a RentatixException. owner.owner.owner
 * reaches the activity through ChannelInfoCallback, ChannelSubscribeCallback and AurViewListener.
 */
package ralbetor;

import android.widget.Toast;

import com.rentatix.aurasmaplugin.AurViewActivity;
import com.rentatix.aurasmasdk.Channel;
import com.rentatix.aurasmasdk.errors.RentatixException;
import com.rentatix.skinned.templateapp4.R;

final class ChannelNameToast implements Runnable {
    final ChannelInfoCallback owner;
    final Channel channel;
    final Throwable error;

    ChannelNameToast(ChannelInfoCallback owner, Channel channel, Throwable exception) {
        this.owner = owner;
        this.channel = channel;
        this.error = exception;
    }

    @Override
    public final void run() {
        if(this.channel != null) {
            // rentatix_channelsubscribetext is a format string taking the channel name as its
            // single argument.
            Toast.makeText(this.owner.owner.owner.activity.getApplicationContext(), String.format(this.owner.owner.owner.activity.getApplicationContext().getString(R.string.rentatix_channelsubscribetext), new Object[]{this.channel.getName()}), Toast.LENGTH_LONG).show();
        } else {
            // A null channel takes this branch even when no error was passed.
            Toast.makeText(this.owner.owner.owner.activity.getApplicationContext(), this.owner.owner.owner.activity.getApplicationContext().getString(R.string.rentatix_channelsubscribeNoChanneltext), Toast.LENGTH_LONG).show();
            // error may be null here; instanceof is then false, and the plain message is logged
            // with a null throwable.
            if(this.error instanceof RentatixException) {
                AurViewActivity.getLogger().error("Error getting channel name! Error type: " + ((RentatixException)this.error).getErrorType(), this.error);
            } else {
                AurViewActivity.getLogger().error("Error getting channel name!", this.error);
            }
        }

    }
}

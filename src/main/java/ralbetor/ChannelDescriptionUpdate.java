/*
 * Fills in the channel page's description from a loaded Channel on the UI thread and hides the
 * page's loading placeholder. The channel name becomes both the fragment's stored title and the
 * activity title. Nothing happens if the fragment's view is gone by the time this runs.
 */
package ralbetor;

import android.view.View;
import android.widget.TextView;

import com.rentatix.aurasmasdk.Channel;
import com.rentatix.skinned.templateapp4.R;

final class ChannelDescriptionUpdate implements Runnable {
    final ChannelCallback callback;
    final Channel channel;

    ChannelDescriptionUpdate(ChannelCallback callback, Channel channel) {
        this.callback = callback;
        this.channel = channel;
    }

    @Override
    public final void run() {
        if(this.callback.fragment.getView() != null) {
            ((TextView)this.callback.fragment.getView().findViewById(R.id.channel_info_description_tv)).setText(this.channel.getDescription());
            // The description block is hidden when the channel has no description.
            this.callback.fragment.getView().findViewById(R.id.channel_info_description_linear).setVisibility(this.channel.getDescription() == null?View.GONE:View.VISIBLE);
            this.callback.fragment.getView().findViewById(R.id.channel_info_loading_placeholder).setVisibility(View.GONE);
            this.callback.fragment.title = this.channel.getName();
            this.callback.fragment.getActivity().setTitle(this.channel.getName());
        }
    }
}

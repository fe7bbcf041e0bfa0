/*
 * Click handler held by an ExploreChannelBinder; a click reaches through the binder's callback to
 * its preview and passes the preview's own channelId to openChannel.
 */
package ralbetor;

import android.view.View;

final class ShareDialogClickListener implements View.OnClickListener
{
	final ExploreChannelBinder outer;

	ShareDialogClickListener(ExploreChannelBinder outer)
	{
		this.outer = outer;
	}

	@Override
	public final void onClick(View view)
	{
		// Opens the channel of the previewed aura.
		outer.callback.preview.openChannel(outer.callback.preview.channelId);
	}
}

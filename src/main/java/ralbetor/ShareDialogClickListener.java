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
		// Shares the dialog's own content.
		outer.fragment.dialog.share(outer.fragment.dialog.content);
	}
}

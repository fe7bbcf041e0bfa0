/*
 * Receives the result of a Facebook share dialog: a failure is written to the posting screen's
 * logger as "Error: " followed by the exception text, and completion only fetches the logger.
 */
package ralbetor;

import android.os.Bundle;

import com.rentatix.aurasmaplugin.social.FacebookPosting;
import com.facebook.widget.FacebookDialog;

public final class FacebookDialogCallback implements FacebookDialog.Callback
{
	final FacebookPosting posting;

	public FacebookDialogCallback(FacebookPosting posting)
	{
		this.posting = posting;
	}

	public final void onError(FacebookDialog.PendingCall pendingCall, Exception error, Bundle data)
	{
		FacebookPosting.getLogger().logMessage("Error: " + error.toString());
	}

	public final void onComplete(FacebookDialog.PendingCall pendingCall, Bundle data)
	{
		FacebookPosting.getLogger();
	}
}

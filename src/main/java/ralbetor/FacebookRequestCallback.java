/*
 * Callback for a Facebook request: the response it gets is passed, together with this callback's
 * screen and progress dialog, to a FacebookResponseRunnable run on the activity's UI thread.
 */
package ralbetor;

import android.app.ProgressDialog;

import com.rentatix.aurasmaplugin.social.FacebookPosting;
import com.facebook.Request;
import com.facebook.Response;

public final class FacebookRequestCallback implements Request.Callback
{
	final FacebookPosting posting;
	/**
	 * Progress dialog that the response runnable dismisses.
	 */
	final ProgressDialog dialog;

	public FacebookRequestCallback(FacebookPosting posting, ProgressDialog dialog)
	{
		this.posting = posting;
		this.dialog = dialog;
	}
	public final void onCompleted(Response response) {
		posting.runOnUiThread(new FacebookResponseRunnable(this, response));
	}
}

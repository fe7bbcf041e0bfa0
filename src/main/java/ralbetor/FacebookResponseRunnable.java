/*
 * Handles a Facebook post response on the UI thread. The progress dialog is dismissed first on
 * both paths; success shows a toast and closes the posting screen, while failure logs the error
 * and shows an error dialog fragment.
 */
package ralbetor;

import android.widget.Toast;

import com.rentatix.aurasmaplugin.social.FacebookPosting;
import com.rentatix.skinned.templateapp4.R;
import com.facebook.Response;

final class FacebookResponseRunnable implements Runnable
{
	final FacebookRequestCallback parent;
	final Response response;

	FacebookResponseRunnable(FacebookRequestCallback callback, Response response)
	{
		parent = callback;
		this.response = response;
	}

	public final void run()
	{
		parent.dialog.dismiss();
		// A null error from the response means the post succeeded.
		if (response.getError() == null)
		{
			Toast.makeText(parent.posting, R.string.rentatix_facebook_posted_to_facebook, Toast.LENGTH_LONG).show();
			parent.posting.finish();
		}
		else
		{
			// The SDK's error message and its exception are both logged, so the cause is kept.
			FacebookPosting.getLogger().error("Facebook posting failed: " + response.getError().getErrorMessage(), response.getError().getException());

			ErrorDialogFragment.newInstance(R.string.rentatix_error, R.string.rentatix_facebook_posting_to_facebook_failed, false).show(parent.posting.getFragmentManager(), "tag");
		}
	}
}

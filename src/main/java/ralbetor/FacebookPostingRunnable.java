/*
 * Runnable that hands its posting screen to FacebookPosting.postAfterLogin, so that call can be
 * queued or posted to a thread.
 */
package ralbetor;

import com.rentatix.aurasmaplugin.social.FacebookPosting;

public final class FacebookPostingRunnable implements Runnable
{
	final FacebookPosting posting;

	public FacebookPostingRunnable(FacebookPosting posting)
	{
		this.posting = posting;
	}

	public final void run()
	{
		FacebookPosting.postAfterLogin(posting);
	}
}

/*
 * Session status callback that forwards each Facebook session state change, with any exception, to
 * FacebookPosting.handleSessionState for the posting screen it was built with.
 */
package ralbetor;

import com.rentatix.aurasmaplugin.social.FacebookPosting;
import com.facebook.Session;
import com.facebook.SessionState;

public final class FacebookSessionCallback implements Session.StatusCallback
{
	final FacebookPosting posting;

	public FacebookSessionCallback(FacebookPosting posting)
	{
		this.posting = posting;
	}

	public final void call(Session session, SessionState state, Exception exception)
	{
		// The session object itself is not passed on, only its state and exception.
		FacebookPosting.handleSessionState(posting, state, exception);
	}
}

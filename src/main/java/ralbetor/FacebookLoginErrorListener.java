/*
 * Listener for login failures reported by the Facebook login button; each failure is logged as an
 * error with its message and the exception itself, keeping the stack trace.
 */
package ralbetor;

import com.rentatix.aurasmaplugin.social.FacebookPosting;
import com.facebook.FacebookException;
import com.facebook.widget.LoginButton;

public final class FacebookLoginErrorListener implements LoginButton.OnErrorListener
{
	final FacebookPosting posting;

	public FacebookLoginErrorListener(FacebookPosting posting)
	{
		this.posting = posting;
	}

	public final void onError(FacebookException exception)
	{
		FacebookPosting.getLogger().error("Facebook error: " + exception.getMessage(), exception);
	}
}

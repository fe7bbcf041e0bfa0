/*
 * Runnable that finds the Facebook login button among the posting activity's views and clicks it
 * in code, as if the user had tapped it.
 */
package ralbetor;

import com.rentatix.aurasmaplugin.social.FacebookPosting;
import com.rentatix.skinned.templateapp4.R;
import com.facebook.widget.LoginButton;

public final class FacebookLoginClickRunnable implements Runnable
{
	final FacebookPosting posting;

	public FacebookLoginClickRunnable(FacebookPosting posting)
	{
		this.posting = posting;
	}

	public final void run()
	{
		((LoginButton)posting.findViewById(R.id.rentatix_facebook_login_button)).performClick();
	}
}

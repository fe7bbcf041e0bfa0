/*
 * Click handler that first marks a post as pending on the posting screen and then asks
 * FacebookPosting to post to the feed.
 */
package ralbetor;

import android.view.View;

import com.rentatix.aurasmaplugin.social.FacebookPosting;

public final class FacebookPostClickListener implements View.OnClickListener
{
	final FacebookPosting posting;

	public FacebookPostClickListener(FacebookPosting posting)
	{
		this.posting = posting;
	}

	public final void onClick(View view)
	{
		FacebookPosting.markPendingPost(posting);
		FacebookPosting.postToFeed(posting);
	}
}

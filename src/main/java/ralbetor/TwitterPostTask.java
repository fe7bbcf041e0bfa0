/*
 * Background task that posts a status through the helper's Twitter client and returns the posted
 * status text, or an error package if anything fails.
 */
package ralbetor;

import android.util.Pair;

import com.rentatix.aurasmaplugin.social.TwitterHelper;

import java.io.File;

import twitter4j.Status;

public final class TwitterPostTask extends TwitterAsyncTask
{
	final TwitterHelper twitterHelper;
	private final String text;
	private final File file;

	protected final Object doInBackground(Object[] params) {
		return postStatus();
	}

	public TwitterPostTask(TwitterHelper helper, String text, File file, TwitterTaskCallback callback)
	{
		super(helper, callback);
		twitterHelper = helper;
		this.text = text;
		this.file = file;
	}

	private Pair<String, TwitterHelper.ErrorPackage> postStatus()
	{
		try
		{
			twitter4j.Status status;
			// With a file, the helper's postStatus sends it together with the text; without one, a
			// text-only status update is made.
			if (file != null) {
				status = TwitterHelper.postStatus(file, text, TwitterHelper.twitterOf(twitterHelper));
			} 
			else 
				status = TwitterHelper.twitterOf(twitterHelper).updateStatus(text);
			return new Pair<String, TwitterHelper.ErrorPackage>(status.getText(), null);
		}
		catch (Exception e)
		{
			// On failure the first value is null, so callers can tell the two outcomes apart.
			return new Pair<String, TwitterHelper.ErrorPackage>(null, toErrorPackage(e));
		}
	}
}

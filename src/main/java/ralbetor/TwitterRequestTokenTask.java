/*
 * Background task that starts Twitter OAuth. It requests a token bound to the helper's callback
 * URL and wraps the token and its authentication URL in a TwitterAuthRequest. On any exception the
 * pair instead holds null and an error package.
 */
package ralbetor;

import android.util.Pair;

import com.rentatix.aurasmaplugin.social.TwitterHelper;

import twitter4j.auth.RequestToken;

public final class TwitterRequestTokenTask extends TwitterAsyncTask
{
	final TwitterHelper twitterHelper;

	public TwitterRequestTokenTask(TwitterHelper helper, TwitterTaskCallback callback)
	{
		super(helper, callback);
		twitterHelper = helper;
	}

	protected final Object doInBackground(Object[] params){
		return requestAuth();
	}

	private Pair<TwitterAuthRequest, TwitterHelper.ErrorPackage> requestAuth()
	{
		try	{
			// TwitterAccessTokenTask later reads oauth_verifier from the URI passed back on this
			// callback.
			RequestToken requestToken = TwitterHelper.twitterOf(twitterHelper).getOAuthRequestToken(TwitterHelper.callbackUrlOf(twitterHelper));
			String url = requestToken.getAuthenticationURL();
			TwitterAuthRequest authRequest = new TwitterAuthRequest(twitterHelper, url, requestToken);
			return new Pair<TwitterAuthRequest, TwitterHelper.ErrorPackage>(authRequest, null);
		}
		catch (Exception e)
		{
			return new Pair<TwitterAuthRequest, TwitterHelper.ErrorPackage>(null, toErrorPackage(e));
		}
	}
}

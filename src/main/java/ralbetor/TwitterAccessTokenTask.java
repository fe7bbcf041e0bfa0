/*
 * Background task that completes Twitter OAuth sign-in. It reads the verifier from the callback
 * URI, exchanges it with the request token for an access token, and saves the token and secret in
 * the helper. The result pair holds either whether credentials are now stored, or an error package
 * built from the exception.
 */
package ralbetor;

import android.net.Uri;
import android.util.Pair;

import com.rentatix.aurasmaplugin.social.TwitterHelper;

import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;

public final class TwitterAccessTokenTask extends TwitterAsyncTask
{
	final TwitterHelper twitterHelper;
	private final RequestToken requestToken;
	private final Uri uri;

	protected final Object doInBackground(Object[] params) {
		return verifyAccess();
	}

	public TwitterAccessTokenTask(TwitterHelper helper, Uri uri, RequestToken requestToken, TwitterTaskCallback callback)
	{
		super(helper, callback);
		twitterHelper = helper;
		this.uri = uri;
		this.requestToken = requestToken;
	}

	private Pair<Boolean, TwitterHelper.ErrorPackage> verifyAccess()
	{
		try	{
			String verifier = uri.getQueryParameter("oauth_verifier");
			AccessToken accessToken = TwitterHelper.twitterOf(twitterHelper).getOAuthAccessToken(requestToken, verifier);
			twitterHelper.saveAccessCredentials(accessToken.getToken(), accessToken.getTokenSecret());
			// The first value is read back through hasAccessCredentials after saving; the second
			// value is null.
			return new Pair((twitterHelper.hasAccessCredentials()), null);
		}
		catch (Exception ex){
			// An exception from the URI read, the exchange or the save becomes an error package,
			// and the first value is null.
			return new Pair(null, toErrorPackage(ex));
		}
	}
}

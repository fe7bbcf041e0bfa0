/*
 * Holds what starting Twitter sign-in yields: the authentication URL to open for authorization,
 * and the request token needed later to exchange the verifier.
 */
package ralbetor;

import com.rentatix.aurasmaplugin.social.TwitterHelper;

import twitter4j.auth.RequestToken;

public final class TwitterAuthRequest
{
	final TwitterHelper helper;
	public final String authenticationUrl;
	public final RequestToken requestToken;

	public TwitterAuthRequest(TwitterHelper helper, String authUrl, RequestToken requestToken)
	{
		this.helper = helper;
		authenticationUrl = authUrl;
		this.requestToken = requestToken;
	}
}

package ralbetor;

import android.net.Uri;
import android.util.Base64;

import com.rentatix.aurasmasdk.RentatixContext;
import com.rentatix.aurasmasdk.errors.RentatixErrorType;
import com.rentatix.aurasmasdk.errors.RentatixException;
import com.rentatix.aurasmasdk.http.ServerType;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Handler for social share links.
 */
public final class SocialShareHandler
{
	static final TagLogger log = new TagLogger("SocialHelper");

	private final RentatixContext context;

	/**
	 * Create a social handler for social based actions.
	 *
	 * @param context
	 *		The RentatixContext for the current process.
	 */
	public SocialShareHandler(final RentatixContext context)
	{
		this.context = context;
	}

	/**
	 * Handle the URI which should be a URI passed in from outside the app;
	 * otherwise a callback will not be fired.
	 *
	 * @param actionUri
	 *		should be non-null and from share.arviewer.example (which is checked)
	 *
	 * @return true if the URI was handled; false otherwise. If the uri specifies a channel to subscribe to, callbackListener.onAuraRequested() will be called
	 *
	 * @throws RentatixException
	 * 		if there was a problem decoding the base-64.
	 * 		The .getCause() should indicate what type of error has occurred.
	 */
	public final boolean handleShareUri(final Uri actionUri, final Set<RentatixCallbacks> callbackListeners) throws RentatixException
	{
		try
		{
			if ("http".equals(actionUri.getScheme()) && "share.arviewer.example".equals(actionUri.getHost()))
			{
				final String lastSegment = actionUri.getLastPathSegment();
				// The last path segment carries a Base64-encoded URI. Bad or missing Base64 raises
				// IllegalArgumentException, which is mapped below to ENCODED_CHANNEL_DATA_INVALID.
				if (lastSegment == null)
				{
					throw new IllegalArgumentException("The share link carries no encoded data.");
				}
				final Uri decodedShareUri = Uri.parse(new String(Base64.decode(lastSegment, Base64.DEFAULT)));

				final String action = decodedShareUri.getQueryParameter("action");
				if ("subscribe".equals(action))
				{
					final String channelId = decodedShareUri.getQueryParameter("channelid");

					if (channelId == null)
					{
						log.error("Tried to subscribe to null channel");
					}
					else
					{
						boolean eventHandled = false;

						// let every callback try to handle the channel
						for (final RentatixCallbacks callbackListener : callbackListeners)
						{
							// The |= operator makes every listener run even after one has handled
							// the request.
							eventHandled |= callbackListener.onAuraRequested(channelId);
						}

						if (!eventHandled)
						{
							// if no callback handled it, then request a subscription to that channel
							final List<String> addIds = new ArrayList<String>(1);
							addIds.add(channelId);
							// The server subscription is only a fallback when no listener claimed
							// the channel. Its failures are only logged.
							subscribeChannels(addIds, null, new SubscribeCallback(this));
						}
					}
				}
				else if ("forceprecache".equals(action))
				{
					// no action for precache requests
				}
				else
				{
					log.warn("Unknown share action.");
				}

				// Every request from this host counts as handled, including unknown actions and
				// null channels.
				return true;
			}
			else
			{
				return false;
			}
		}
		catch (final IllegalArgumentException e)
		{
			throw new RentatixException(null, e, RentatixErrorType.ENCODED_CHANNEL_DATA_INVALID);
		}
	}



	/**
	 * Subscribe or unsubscribe to channels, or both at once.
	 *
	 * @param channelsToSubscribe
	 *            a list of channel ids to subscribe to
	 * @param channelsToUnsubscribe
	 *            a list of channel ids to unsubscribe from
	 * @param callback
	 *            optional - notifies you if the subscription request was successful
	 */
	public final void subscribeChannels(final List<String> channelsToSubscribe, final List<String> channelsToUnsubscribe,
		final ResultCallback<Boolean> callback)
	{
		// At least one non-empty list is needed to send a request. Otherwise only the callback
		// hears of it, with FALSE and PARAMETER_IS_NULL.
		if ((channelsToSubscribe != null && !channelsToSubscribe.isEmpty()) || (channelsToUnsubscribe != null && !channelsToUnsubscribe.isEmpty()))
		{
			final FormPostRequest<Void> subscriptionRequest = new FormPostRequest<Void>();
			subscriptionRequest.setServerType(ServerType.PHONE);
			subscriptionRequest.setPath("/channels/subscriptions");

			if (channelsToSubscribe != null && !channelsToSubscribe.isEmpty())
			{
				for (final String channelId : channelsToSubscribe)
				{
					// Every id becomes its own repeated "addId" form field.
					subscriptionRequest.addPostParam("addId", channelId);
				}
			}

			if (channelsToUnsubscribe != null && !channelsToUnsubscribe.isEmpty())
			{
				for (final String channelId : channelsToUnsubscribe)
				{
					subscriptionRequest.addPostParam("removeId", channelId);
				}
			}

			// The request is sent whether or not there is a callback. With no callback the result
			// is ignored.
			final RequestFuture<Void> future = context.getSessionInfo().submit(subscriptionRequest);
			if (callback != null)
			{
				future.addCallback(new BooleanCallbackAdapter(callback));
			}
		}
		else if (callback != null)
		{
			callback.onResult(Boolean.FALSE, new RentatixException(null, new NullPointerException("There is nothing to subscribe to or unsubscribe from."),
				RentatixErrorType.PARAMETER_IS_NULL));
		}
	}
}

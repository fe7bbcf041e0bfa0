package com.rentatix.aurasmasdk;

import android.graphics.Bitmap;
import android.net.Uri;

import ralbetor.BaseModel;
import ralbetor.ChannelSubscriptionCallback;
import ralbetor.FormPostRequest;
import ralbetor.GetJsonRequest;
import ralbetor.IdCallback;
import ralbetor.LikeInfoCallback;
import ralbetor.MultipartRequest;
import ralbetor.PagedResultsRequest;
import ralbetor.PageRequest;
import ralbetor.ResultCallback;
import ralbetor.ResultsPairCallback;
import ralbetor.Screenshot;
import ralbetor.JsonShareLinkCallback;
import ralbetor.SocialShareHandler;
import ralbetor.TagLogger;
import ralbetor.UriCallback;

import com.rentatix.aurasmasdk.annotations.KeepFullSDK;
import com.rentatix.aurasmasdk.errors.RentatixErrorType;
import com.rentatix.aurasmasdk.errors.RentatixException;
import com.rentatix.aurasmasdk.http.ServerType;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.type.TypeFactory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One SocialService per RentatixContext, created lazily in getInstance; the map is not
 * synchronized, so callers on several threads could race to create two.
 */
@KeepFullSDK
public final class SocialService
{
    private static final TagLogger log = new TagLogger("Social");
    private static Map<RentatixContext, SocialService> instances = new HashMap<RentatixContext, SocialService>();
    private final RentatixContext context;
    private final SocialShareHandler subscriptionManager;


    /**
     * @return The TagLogger
     */
    public static TagLogger getLog()
    {
        return log;
    }

    /**
     * Accessor for getting the RentatixContext of a SocialService.
     *
     * @param socialService The SocialService
     * @return The RentatixContext
     */
    public static RentatixContext getContext(SocialService socialService)
    {
        return socialService.context;
    }

    /**
     * A Constructor.
     *
     * @param context the RentatixContext.
     * @param handler the SocialShareHandler, responsible for social share operations
     */
    private SocialService(RentatixContext context, SocialShareHandler handler)
    {
        this.context = context;
        this.subscriptionManager = handler;
    }

    /**
     * Creates a new SocialService or returns an existing instance for the provided RentatixContext.
     *
     * @param context The RentatixContext for which to retrieve or create a SocialService.
     * @return The SocialService
     * @throws RentatixException Thrown if the parameter is null.
     */
    @KeepFullSDK
    public static SocialService getInstance(RentatixContext context) throws RentatixException
    {
        // validate parameters
        if (context == null)
        {
            // A null context fails at once by throwing, unlike the per-call null checks below,
            // which report through the callback.
            throw new RentatixException(null, new NullPointerException("Rentatix context is null"), RentatixErrorType.RENTATIX_CONTEXT_IS_NULL);
        }
        // all was well.
        else
        {

            SocialService instance = instances.get(context);
            if (instance == null)
            {
                // Each new service gets its own SocialShareHandler bound to the same context; the
                // map then keeps both alive as long as the context key stays in it.
                instance = new SocialService(context, new SocialShareHandler(context));
                instances.put(context, instance);
            }

            return instance;
        }
    }

    /**
     * Gets the like information of a channel and passes it to the callback.
     *
     * @param channelId The unique String identifier for the channel.
     * @param callback Callback that will be returned the Rating info
     */
    @KeepFullSDK
    public final void getRating(String channelId, ResultCallback<LikeInfo> callback)
    {
        // The query is made using the phone API calls.
        GetJsonRequest<LikeInfo> request = new GetJsonRequest<LikeInfo>(TypeFactory.defaultInstance().uncheckedSimpleType(LikeInfo.class));
        // The rating comes from the PHONE server; a null channelId is not checked and is passed as
        // the "id" query value as is.
        request.setServerType(ServerType.PHONE);
        request.setPath("/channels/getRating");
        request.addQueryParam("id", channelId);

        // Send it through the session and hand the response to the callback.
        context.getSessionInfo().submit(request).addCallback(new LikeInfoCallback(channelId, callback));
    }

    /**
     * Likes the specified channel.
     *
     * @param channelId Identifier for the Channel being liked.
     * @param callback Callback that returns the operation result
     */
    @KeepFullSDK
    public final void like(String channelId, ResultCallback<String> callback)
    {
        this.sendIdRequest(channelId, "channelId", "/channels/like", callback);
    }

    /**
     * Shared by single-id POST calls; paramName is the form field name, so like() sends
     * "channelId". A null id goes to the callback as PARAMETER_IS_NULL and no request is made;
     * with a null callback it is dropped silently.
     */
    private void sendIdRequest(String id, String paramName, String path, ResultCallback<String> callback)
    {
        if (id == null)
        {
            // If we have a callback, inform it that there was a problem.
            if (callback != null)
            {
                callback.onResult(null, new RentatixException(null, new NullPointerException("The ID cannot be null"), RentatixErrorType.PARAMETER_IS_NULL));
            }
        }
        else
        {
            // Posted through the phone API

            FormPostRequest<String> request = new FormPostRequest<String>();
            request.setServerType(ServerType.PHONE);
            request.setPath(path);
            request.addPostParam(paramName, id);

            // Send it through the session and hand the response to the callback.
            context.getSessionInfo().submit(request).addCallback(new IdCallback(id, callback));
        }
    }

    /**
     * Gets a list of paginated channel subscription objects.
     * <p>
     * Takes a pageRequest object and gets the indicated page of the users subscriptions.
     *
     * @param pageRequest The Page object that contains how many items per page and the initial index.
     * @param callback Callback that returns a list of ChannelSubscriptionInfo objects
     */
    @KeepFullSDK
    public final void listSubscriptions(PageRequest pageRequest, ResultCallback<List<ChannelSubscriptionInfo>> callback) throws RentatixException
    {
        // Paging comes from pageRequest; the same pageRequest goes to the callback wrapper along
        // with this service, for use when the results arrive.
        PagedResultsRequest<ChannelSubscriptionInfo> request = new PagedResultsRequest<ChannelSubscriptionInfo>(pageRequest, ChannelSubscriptionInfo.class);
        request.setServerType(ServerType.PHONE);
        request.setPath("/channels/listSubscribed");

        // Send it through the session and hand the response to the callback.
        context.getSessionInfo().submit(request).addCallback(new ResultsPairCallback(new ChannelSubscriptionCallback(this, callback, pageRequest)));
    }

    /**
     * Subscribes to and unsubscribes from the given channels.
     *
     * @param subscribeToChannelIds A List of unique String identifiers for the channels
     * @param unsubscribeFromChannelIds A List of unique String identifiers for the channels.
     * @param callback Callback that returns the operation result
     */
    public final void updateSubscriptions(List<String> subscribeToChannelIds, List<String> unsubscribeFromChannelIds, ResultCallback<Boolean> callback)
    {
        // Subscribe and unsubscribe lists go in one call to the handler made in getInstance; no
        // null checks are made here.
        this.subscriptionManager.subscribeChannels(subscribeToChannelIds, unsubscribeFromChannelIds, callback);
    }

    /**
     * Gets the share link for a particular CameraChannel.
     * <p>
     * A null channel ID is reported to the callback.
     *
     * @param channelId The unique String identifier for the channel.
     * @param callback Callback that returns the WebUrl result
     */
    @KeepFullSDK
    public final void getShareLink(String channelId, ResultCallback<String> callback) throws RentatixException
    {
        // Unlike sendIdRequest, the callback is used without a null check, so a null callback with
        // a null id throws NullPointerException.
        if (channelId == null)
        {
            callback.onResult(null, new RentatixException(null, new NullPointerException("shareLinkForChannel channelId cannot be null"), RentatixErrorType.PARAMETER_IS_NULL));
        }
        else
        {
            // The reply is parsed as JsonShareLink, whose only field is "shareLink", and
            // JsonShareLinkCallback hands it on to the String callback.
            GetJsonRequest<JsonShareLink> request = new GetJsonRequest<JsonShareLink>(JsonShareLink.class);
            request.setServerType(ServerType.PHONE);
            request.setPath("/channels/shareLink");
            request.addQueryParam("id", channelId);

            // Send it through the session and hand the response to the callback.
            context.getSessionInfo().submit(request).addCallback(new JsonShareLinkCallback(callback));
        }
    }

    /**
     * Shares a screenshot.
     *
     * @param screenshot The Screenshot object to be shared.
     * @param callback Callback that returns the ShareLink result
     */
    public final void shareScreenshot(Screenshot screenshot, ResultCallback<Uri> callback)
    {
        uploadScreenshot(screenshot, callback);
    }

    /**
     * Uploads a screenshot to the server.
     *
     * @param screenshot The Screenshot object to be shared.
     * @param callback Callback that returns the ShareLink result
     */
    private void uploadScreenshot(Screenshot screenshot, final ResultCallback<Uri> callback)
    {
        // A null screenshot goes to the callback; a null callback here throws
        // NullPointerException.
        if (screenshot == null)
        {
            callback.onResult(null, new RentatixException(null, new NullPointerException("There isn't any screenshot image to upload."), RentatixErrorType.PARAMETER_IS_NULL));
        }
        else
        {
            MultipartRequest<ShareLinkInfo> request = new MultipartRequest<ShareLinkInfo>(ShareLinkInfo.class);
            request.setServerType(ServerType.PHONE);
            request.setPath("/phone/addScreenshot");

            // we don't want any watermark.
            request.addPostParam("addWatermark", Boolean.toString(false));

            ScreenshotInfo info = screenshot.getInfo();
            if (info != null)
            {
                // Repeated form fields: each aura name becomes its own "auraId" part, and each tag
                // its own "triggerEventId" part.
                if (info.getNames() != null && !info.getNames().isEmpty())
                {
                    for (String auraId : info.getNames())
                    {
                        request.addPostParam("auraId", auraId);
                    }
                }

                if (info.getTags() != null && !info.getTags().isEmpty())
                {
                    for (String triggerEventId : info.getTags())
                    {
                        request.addPostParam("triggerEventId", triggerEventId);
                    }
                }

                if (info.getLocation() != null)
                {
                    // The location array is read as [latitude, longitude]; it must have at least
                    // two entries.
                    double[] loc = info.getLocation();
                    request.addPostParam("latitude", String.valueOf(loc[0]));
                    request.addPostParam("longitude", String.valueOf(loc[1]));
                }
            }

            // add the screenshot as a png file.
            request.addFilePart("data", "data", screenshot.getBitmap(), Bitmap.CompressFormat.PNG);

            // Send it through the session and hand the response to the callback.
            context.getSessionInfo().submit(request).addCallback(new UriCallback(callback));
        }
    }

    /**
     * Used in the getShareLink method.
     */
    public static final class JsonShareLink extends BaseModel
    {
    	/**
    	 * Only "shareLink" is mapped; Jackson uses the package-private no-arg constructor.
    	 */
    	@JsonProperty("shareLink")
    	public String shareLink;

    	JsonShareLink() {}
    }
}

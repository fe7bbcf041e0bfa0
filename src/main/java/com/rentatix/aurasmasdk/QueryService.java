package com.rentatix.aurasmasdk;

import android.graphics.Bitmap;

import ralbetor.AuraCacheCallback;
import ralbetor.BaseModel;
import ralbetor.BitmapCallback;
import ralbetor.ChannelCacheCallback;
import ralbetor.GetRawRequest;
import ralbetor.GetRawWithHeadersRequest;
import ralbetor.GetJsonWithHeadersRequest;
import ralbetor.OwnerCacheCallback;
import ralbetor.ResultCallback;
import ralbetor.ResultCallbackAdapter;
import ralbetor.TagLogger;
import ralbetor.Thumbnail;
import ralbetor.ThumbnailCacheCallback;

import com.rentatix.aurasmasdk.annotations.KeepFullSDK;
import com.rentatix.aurasmasdk.errors.RentatixErrorType;
import com.rentatix.aurasmasdk.errors.RentatixException;
import com.rentatix.aurasmasdk.http.ServerType;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.sql.SQLException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * The queryService is used for extraction of {@link Aura}, {@link Channel} or {@link Owner} objects and of thumbnail and preview
 * bitmaps. The extraction happens asynchronously unless a valid cached result is available. Each call receives a {@link ResultCallback}
 * to be called once the results become available.
 * @see QueryService#queryAura
 * @see QueryService#queryChannel
 * @see QueryService#queryOwner
 */
@KeepFullSDK
public final class QueryService
{
	/**
	 * Helper class which only purpose is to de-serialize the owner id.
	 */
	private static final class JsonOwner extends BaseModel
	{

		/** The owner. */
		@JsonProperty("owner")
		public String owner;
	}

	/** instance of this class's logger. */
	private static final TagLogger LOG = new TagLogger(QueryService.class.getSimpleName());

	/** The context. */
	private final RentatixContext context;

	/** The cache. */
	private static Map<RentatixContext, QueryService> cache = new HashMap<RentatixContext, QueryService>();

	/**
	 * Gets the logger of this class.
	 *
	 * @return the logger
	 */
	public static TagLogger getLogger()
	{
		return LOG;
	}

	/**
	 * Gets the context of the given query service.
	 *
	 * @param service
	 *            the query service
	 * @return the context
	 */
	public static RentatixContext getContext(final QueryService service)
	{
		return service.context;
	}

	/**
	 * Instantiates a new query service.
	 *
	 * @param context
	 *            the context
	 */
	private QueryService(final RentatixContext context)
	{
		super();
		this.context = context;
	}

	/**
	 * Gets the single instance of QueryService.
	 *
	 * @param context
	 *            the context
	 * @return single instance of QueryService
	 * @throws RentatixException
	 *             the rentatix exception
	 */
	@KeepFullSDK
	public static synchronized QueryService getInstance(RentatixContext context) throws RentatixException
	{
		// A null context is rejected before the map lookup, so it never becomes a key.
		if (context == null)
		{
			throw new RentatixException(null, new NullPointerException("Rentatix context is null"), RentatixErrorType.RENTATIX_CONTEXT_IS_NULL);
		}
		else
		{
			// One service per context. Entries are never removed, so each context stays reachable
			// from this static map.
			QueryService result = cache.get(context);
			if (result == null)
			{
				result = new QueryService(context);
				cache.put(context, result);
			}
			return result;
		}
	}

	/**
	 * Extracts a thumbnail bitmap for the given id. The callback is called with the success or error result. If
	 * the thumbnail is available in the cache the query service will not execute an extraction request.
	 *
	 * @param id
	 *            the id
	 * @param callback
	 *            the callback
	 * @throws RentatixException
	 *             the rentatix exception
	 */
	@KeepFullSDK
	public final void queryThumbnail(final String id, final ResultCallback<Bitmap> callback) throws RentatixException
	{
		if (id == null)
		{
			// A null id is reported through the callback rather than thrown, and no request is
			// made.
			callback.onResult(null,new RentatixException(null, new NullPointerException("The id parameter is null."),
                    RentatixErrorType.PARAMETER_IS_NULL));
		}
		else
        {
            Thumbnail thumbnail = null;
            try
            {
                // A database error is logged and handled like a cache miss.
                thumbnail = this.context.getDatabase().queryById(Thumbnail.class, id);
            }
            catch (SQLException e)
            {
                LOG.error("An error occurred while trying to extract the thumbnail from database.", e);
                thumbnail = null;
            }
            if (thumbnail != null)
            {
                try
                {
                    Bitmap thumb = thumbnail.getThumbnail();
                    if (thumb != null)
                    {
                        // A decoded thumbnail is returned straight away only while it is
                        // unexpired. An expired one falls through to a conditional request.
                        if (thumbnail.getExpireTime().after(new Date(System.currentTimeMillis())))
                        {
                            callback.onResult(thumb, null);
                            return;
                        }
                    } else
                    {
                        try
                        {
                            // A row whose bitmap cannot be built is deleted and then fetched again
                            // without a conditional header.
                            context.getDatabase().deleteObject(Thumbnail.class, thumbnail);
                        } catch (SQLException e)
                        {
                            LOG.error("An error occurred while trying to delete the thumbnail from the database.", e);
                        }
                        thumbnail = null;
                    }
                } catch (Throwable e)
                {
                    // Any failure while decoding or reading expiry, including a null expiry, also
                    // discards the row.
                    LOG.error("An error occurred while trying to create the database thumbnail.", e);
                    try
                    {
                        context.getDatabase().deleteObject(Thumbnail.class, thumbnail);
                    } catch (SQLException ex)
                    {
                        LOG.error("An error occurred while trying to delete the thumbnail from the database.", ex);
                    }
                    thumbnail = null;
                }
            }
            final GetRawWithHeadersRequest request = new GetRawWithHeadersRequest();
            if (thumbnail != null && thumbnail.getMd5() != null)
            {
                // The stored md5 in quotes lets the server say the cached thumbnail is still
                // current.
                request.addHeader("If-None-Match", "\"" + thumbnail.getMd5() + "\"");
            }
            request.setServerType(ServerType.PHONE);
            request.setPath("/image/thumbnail");
            request.addQueryParam("id", id);
            // The callback gets the old thumbnail so it can reuse it or replace it once the
            // response arrives.
            this.context.getSessionInfo().submit(request).addCallback(new ResultCallbackAdapter<>(new ThumbnailCacheCallback(this, callback, thumbnail, id)));
        }
	}

	/**
	 * Queries and returns a preview for a specified id. The callback is called with the success or error result.
	 *
	 * @param id
	 *            the id
	 * @param callback
	 *            the callback
	 * @throws RentatixException
	 *             the rentatix exception
	 */
	@KeepFullSDK
	public final void queryPreview(final String id, final ResultCallback<Bitmap> callback) throws RentatixException
	{
		if (id == null)
		{
			callback.onResult(null,new RentatixException(null, new NullPointerException("The id parameter is null."),
					RentatixErrorType.PARAMETER_IS_NULL));
		}
		else
		{
			// Previews are never cached, so every call makes a network request.
			GetRawRequest request = new GetRawRequest();
			request.setServerType(ServerType.PHONE);
			request.setPath("/image/preview");
			request.addQueryParam("id", id);
			this.context.getSessionInfo().submit(request).addCallback(new ResultCallbackAdapter<>(new BitmapCallback(this, callback)));
		}
	}

	/**
	 * Queries and returns an aura for a specified id. The callback is called with the success or error result.
	 *
	 * @param id
	 *            the id
	 * @param callback
	 *            the callback
	 * @throws RentatixException
	 *             the rentatix exception
	 */
	@KeepFullSDK
	public final void queryAura(final String id, final ResultCallback<Aura> callback) throws RentatixException
	{
		// There is no null-id check here, unlike queryOwner, so a null id goes straight to the
		// database lookup.
		Aura aura = null;
		try
		{
			aura = this.context.getDatabase().queryById(Aura.class, id);
		}
		catch (SQLException e)
		{
			LOG.error("An error occurred while trying to extract the Aura from database.", e);
			aura = null;
		}
		if (aura != null)
		{
			final Date expireTime = aura.getExpireTime();
			// A null expiry counts as expired and leads to a network request.
			if (expireTime != null && expireTime.after(new Date(System.currentTimeMillis())))
			{
				//call callback and return.
				callback.onResult(aura, null);
				return;
			}
		}
		GetJsonWithHeadersRequest<Aura> request = new GetJsonWithHeadersRequest<Aura>(Aura.class);
		//set if-none-match header if we have an expired rev in database.
		if (aura != null)
		{
			// The rev of the stale copy lets the server answer that it has not changed.
			// AuraCacheCallback gets the stale aura for that case.
			request.addHeader("If-None-Match", "\"" + aura.getRev() + "\"");
		}
		request.setServerType(ServerType.PHONE);
		request.setPath("/aura/get");
		request.addQueryParam("id", id);
		this.context.getSessionInfo().submit(request).addCallback(new ResultCallbackAdapter<>(new AuraCacheCallback(this, callback, aura)));
	}

	/**
	 * Query channel.
	 *
	 * @param id
	 *            the id
	 * @param callback
	 *            the callback
	 * @throws RentatixException
	 *             the rentatix exception
	 */
	@KeepFullSDK
	public final void queryChannel(final String id, final ResultCallback<Channel> callback) throws RentatixException
	{
		Channel channel = null;
		try
		{
			channel = this.context.getDatabase().queryById(Channel.class, id);
		}
		catch (SQLException e)
		{
			LOG.error("An error occurred while trying to extract the channel from database.", e);
			channel = null;
		}
		if (channel != null)
		{
			final Date expireTime = channel.getExpireTime();
			// The same rule applies: only a non-null expiry in the future is served from the
			// cache.
			if (expireTime != null && expireTime.after(new Date(System.currentTimeMillis())))
			{
				//call callback and return.
				callback.onResult(channel, null);
				return;
			}
		}
		GetJsonWithHeadersRequest<Channel> request = new GetJsonWithHeadersRequest<Channel>(Channel.class);
		//set if-none-match header if we have an expired rev in database.
		if (channel != null)
		{
			request.addHeader("If-None-Match", "\"" + channel.getRev() + "\"");
		}
		request.setServerType(ServerType.PHONE);
		request.setPath("/channels/get");
		request.addQueryParam("id", id);
		this.context.getSessionInfo().submit(request).addCallback(new ResultCallbackAdapter<>(new ChannelCacheCallback(this, callback, channel)));
	}

	/**
	 * Query owner.
	 *
	 * @param id
	 *            the id
	 * @param callback
	 *            the callback
	 * @throws RentatixException
	 *             the rentatix exception
	 */
	@KeepFullSDK
	public final void queryOwner(final String id, final ResultCallback<Owner> callback) throws RentatixException
	{
		if (id == null)
		{
			callback.onResult(null,new RentatixException(null, new NullPointerException("The id parameter is null."),
					RentatixErrorType.PARAMETER_IS_NULL));
		}
		else
		{
			Owner owner = null;
			try
			{
				owner = this.context.getDatabase().queryById(Owner.class, id);
			}
			catch (SQLException e)
			{
				LOG.error("An error occurred while trying to extract the owner from database.", e);
				owner = null;
			}
			if (owner != null)
			{
				final Date expireTime = owner.getExpireTime();
				// A cached owner is returned only while its expiry is still ahead of the clock.
				if (expireTime != null && expireTime.after(new Date(System.currentTimeMillis())))
				{
					//call callback and return.
					callback.onResult(owner, null);
					return;
				}
			}
			GetJsonWithHeadersRequest<Owner> request = new GetJsonWithHeadersRequest<Owner>(Owner.class);
			//set if-none-match header if we have an expired rev in database.
			if (owner != null)
			{
				// The rev of the stale copy is sent as an ETag so the server can confirm that
				// nothing changed.
				request.addHeader("If-None-Match", "\"" + owner.getRev() + "\"");
			}
			request.setServerType(ServerType.PHONE);
			request.setPath("/owner/get");
			request.addQueryParam("id", id);
			this.context.getSessionInfo().submit(request).addCallback(new ResultCallbackAdapter<>(new OwnerCacheCallback(this, callback, owner)));
		}
	}
}

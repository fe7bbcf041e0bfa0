package ralbetor;

import com.rentatix.aurasmasdk.RentatixContext;
import com.rentatix.aurasmasdk.annotations.KeepFullSDK;
import com.rentatix.aurasmasdk.errors.RentatixErrorType;
import com.rentatix.aurasmasdk.errors.RentatixException;
import com.rentatix.aurasmasdk.http.ServerType;
import com.rentatix.aurasmasdk.jackson.AuraIdRevDoc;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Per-context service for fetching social data, such as the Aura ids of a channel.
 */
@KeepFullSDK
public final class SocialService2 {
    static final TagLogger LOG = new TagLogger("Social");

    /**
     * There is one instance per context in a plain HashMap. This getInstance is not synchronized,
     * unlike SyncManager's, so calls should come from one thread. Entries are never removed.
     */
    private static Map<RentatixContext, SocialService2> instances =
            new HashMap<RentatixContext, SocialService2>();

    /**
     * The current RentatixContext.
     */
    final RentatixContext context;

    private SocialService2(RentatixContext context) {
        super();

        this.context = context;
    }

    /**
     * Gets an instance of the SocialService using the given context.
     *
     * @param rentatixContext The RentatixContext of the user
     * @return The SocialService instance
     * @throws RentatixException If rentatixContext is null
     */
    @KeepFullSDK
    public static SocialService2 getInstance(RentatixContext rentatixContext) throws RentatixException {
        if (rentatixContext == null) {
            throw new RentatixException(null, new NullPointerException("rentatixContext is null"),
                    RentatixErrorType.RENTATIX_CONTEXT_IS_NULL);
        }

        SocialService2 instance = instances.get(rentatixContext);
        if (instance == null) {
            instance = new SocialService2(rentatixContext);
            instances.put(rentatixContext, instance);
        }
        return instance;
    }

    /**
     * Fetches a list of Aura ids from a channel.
     *
     * @param channelId the channelId to get Auras for
     * @param request the page of the list and the amount of auras to be returned
     * @param callback the callback with the list of Aura ids in the channel or the error; a null
     *            channelId is reported here
     */
    @KeepFullSDK
    public void fetchAurasByChannel(final String channelId, PageRequest request,
            ResultCallback<List<String>> callback) throws RentatixException {
        // A null channelId is reported through the callback, not thrown.
        if (channelId == null) {
            callback.onResult(
                    null,
                    new RentatixException(null, new NullPointerException(
                            "The channelId parameter is null."), RentatixErrorType.PARAMETER_IS_NULL));
            return;
        }

        // The paged request decodes AuraIdRevDoc entries. The PageRequest is reused by the
        // callback to check includeHidden.
        PagedResultsRequest<AuraIdRevDoc> rentatixRequest = new PagedResultsRequest<AuraIdRevDoc>(
                request, AuraIdRevDoc.class);
        rentatixRequest.setServerType(ServerType.PHONE);
        rentatixRequest.setPath("/aura/byChannel");
        rentatixRequest.addQueryParam("channelId", channelId);

        // ResultsPairCallback hands ChannelAurasCallback the results paired with the headers.
        context.getSessionInfo().submit(rentatixRequest)
                .addCallback(new ResultsPairCallback(new ChannelAurasCallback(this, callback, request)));
    }
}

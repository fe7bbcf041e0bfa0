package ralbetor;

/**
 * This interface is used by RentatixClient to notify of requests being processed.
 */
public interface RequestListener {

    /**
     * This method will be called before a request is executed.
     *
     * @param request The request that is about to run
     * @throws Throwable if there was an error preparing the request such as Auth token error
     */
    void beforeRequest(final ApiRequest<?> request) throws Throwable;

    /**
     * This method will be called after a request has been executed.
     *
     * @param request The request that was performed
     * @param error   the error that occurred, or null if there was none
     */
    void onRequestError(final ApiRequest<?> request, Throwable error);
}

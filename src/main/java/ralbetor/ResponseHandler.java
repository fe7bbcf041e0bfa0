package ralbetor;

import java.util.concurrent.ExecutionException;

/**
 * Turns a finished API request into its typed result. It may block, which is why interruption and
 * execution failures are declared.
 */
public interface ResponseHandler<TYPE>
{
    /**
     * Processes the HTTP response.
     * 
     * @param request
     *            The request which resulted in this response.
     * 
     * @return The result of the request.
     * @throws InterruptedException if the thread is interrupted
     */
    public ApiResult<TYPE> processResponse(ApiRequest<TYPE> request) throws ExecutionException, java.lang.InterruptedException;
}

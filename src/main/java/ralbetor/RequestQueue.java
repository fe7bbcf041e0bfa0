package ralbetor;

import java.util.concurrent.ExecutorService;

/**
 * Executor that runs ApiRequests for the RentatixClient.
 *
 */
public interface RequestQueue extends ExecutorService {

    /**
     * Submit a request to this queue with a RequestFuture from the queue
     *
     * @param request a request to execute
     * @param <T>     the return type
     * @return a new RequestFuture that will execute the request
     */
    <T> RequestFuture<T> submitRequest(ApiRequest<T> request);

    /**
     * Called before the queue runs anything, and again when a new pool replaces the old one.
     */
    void setRequestListener(RequestListener requestListener);
}

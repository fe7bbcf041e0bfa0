package ralbetor;

import com.rentatix.aurasmasdk.RentatixContext;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

/**
 * FutureTask that also keeps its ApiRequest, so the pool hooks can reach the request.
 */
public final class RequestFuture<TYPE> extends FutureTask<TYPE> {

    private final ApiRequest<TYPE> request;

    private final RentatixContext context;

    public RequestFuture(RentatixContext context, Callable<TYPE> callable) {
        super(callable);

        // The callable must be an ApiRequest or this cast throws.
        this.request = (ApiRequest<TYPE>)callable;
        this.context = context;
    }

    @Override
    protected final void setException(Throwable t) {
        super.setException(t);
    }

    public final ApiRequest<TYPE> getRequest() {
        return request;
    }

    /**
     * Hands a CallbackDispatcher for this future to the context.
     *
     * @param callback the callback to call when a result is available.
     * @return this RequestFuture to allow for chaining functionality
     */
    public final RequestFuture<TYPE> addCallback(final RequestCallback<TYPE> callback) {
        return addCallback(this, context, callback);
    }

    public static <TYPE> RequestFuture<TYPE> addCallback(final RequestFuture<TYPE> future,
                                                         final RentatixContext context,
                                                         final RequestCallback<TYPE> callback) {
        // The dispatcher waits on the future through the context's executor, so callbacks do not
        // block the caller.
        context.execute(new CallbackDispatcher<TYPE>(future, callback));

        return future;
    }
}

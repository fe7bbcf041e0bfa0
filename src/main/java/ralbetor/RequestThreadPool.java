package ralbetor;

import com.rentatix.aurasmasdk.RentatixContext;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.RunnableFuture;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * This is the thread pool executor used for processing the requests.  Unlike a traditional thread
 * pool, the size is flexible in this implementation.  Every submitted task gets its own thread
 * and threads will timeout if they have not been used after a given interval.
 *
 */
public final class RequestThreadPool extends ThreadPoolExecutor implements RequestQueue {

    /**
     * Core size 0, no thread limit and a SynchronousQueue mean every task gets its own thread at
     * once; idle threads end after 60 seconds.
     */
    private final RentatixContext context;
    private RequestListener requestListener;

    public RequestThreadPool(RentatixContext context) {
        super(/* corePoolSize */0,
                /* maxPoolSize */Integer.MAX_VALUE,
                //no maximum number of threads
                60L, TimeUnit.SECONDS,
                new SynchronousQueue<Runnable>());
        this.context = context;
    }

    @Override
    protected final <T> RunnableFuture<T> newTaskFor(Callable<T> callable) {
        // Every task is wrapped as a RequestFuture, so the casts in the hooks below hold as long
        // as requests enter through submitRequest.
        return new RequestFuture<T>(context, callable);
    }

    @Override
    protected final void beforeExecute(Thread thread, Runnable runnable) {
        RequestFuture<?> requestFuture = (RequestFuture<?>) runnable;

        ApiRequest<?> request = requestFuture.getRequest();

        try {
            if (requestListener != null) {
                // Setup errors fail the future; the task still runs, but FutureTask ignores a run
                // after completion.
                requestListener.beforeRequest(request);
            }
        } catch (Throwable throwable) {
            requestFuture.setException(throwable);
        }

    }

    @Override
    protected final void afterExecute(Runnable runnable, Throwable throwable) {
        RequestFuture<?> requestFuture = (RequestFuture<?>) runnable;

        if (requestListener != null) {
            // Called for every run, successful or not. FutureTask keeps a failure in the future
            // itself, so it is read from there.
            if (throwable == null && !requestFuture.isCancelled()) {
                try {
                    requestFuture.get();
                } catch (ExecutionException e) {
                    throwable = e.getCause();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
            requestListener.onRequestError(requestFuture.getRequest(), throwable);
        }
    }

    @Override
    public final synchronized <T> RequestFuture<T> submitRequest(ApiRequest<T> request) {
        return (RequestFuture<T>) super.submit(request);
    }

    @Override
    public final void setRequestListener(RequestListener requestListener) {
        this.requestListener = requestListener;
    }

    /**
     * The plain submit overloads are blocked so that no task skips the RequestFuture wrapping.
     */
    @Override
    public final <T> Future<T> submit(Callable<T> task) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final Future<?> submit(Runnable task) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final <T> Future<T> submit(Runnable task, T result) {
        throw new UnsupportedOperationException();
    }

}

/*
 * Creates a TrackingWebView with the parent RentatixView's context, adds it to that parent, and
 * exposes the new view as a Future result. run does the work and then opens a one-count latch.
 * await and get block on the latch and return the view; the timed get throws TimeoutException when
 * run has not finished in time. cancel never succeeds.
 */
package ralbetor;

import com.rentatix.aurasmasdk.view.RentatixView;
import com.rentatix.aurasmasdk.view.TrackingWebView;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.RunnableFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public final class WebViewCreator implements RunnableFuture {
    final CountDownLatch latch;
    final RentatixView parentView;
    /**
     * Written in run before countDown, and the latch makes the write visible to threads returning
     * from await.
     */
    TrackingWebView webView;

    public WebViewCreator(RentatixView rentatixView) {
        this.parentView = rentatixView;
        this.latch = new CountDownLatch(1);
    }

    @Override // java.util.concurrent.Future
    public final boolean cancel(boolean mayInterruptIfRunning) {
        return false;
    }

    @Override // java.util.concurrent.Future
    public final boolean isCancelled() {
        return false;
    }

    @Override // java.util.concurrent.Future
    public final boolean isDone() {
        return this.latch.getCount() == 0;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.webView = new TrackingWebView(this.parentView.getContext());
        this.parentView.addView(this.webView);
        // Counting down only after the view is created and added means no waiter returns a null
        // webView.
        this.latch.countDown();
    }

    public final TrackingWebView await() throws InterruptedException, ExecutionException {
        this.latch.await();
        return this.webView;
    }

    @Override // java.util.concurrent.Future
    public final Object get() throws InterruptedException, ExecutionException {
        // Returns the same view as await.
        return await();
    }

    /**
     * Throws TimeoutException if run() has not finished within the timeout.
     */
    private TrackingWebView awaitWithTimeout(long timeout, TimeUnit timeUnit) throws InterruptedException, ExecutionException, TimeoutException {
        if (!this.latch.await(timeout, timeUnit)) {
            throw new TimeoutException();
        }
        return this.webView;
    }

    @Override // java.util.concurrent.Future
    public final Object get(long timeout, TimeUnit timeUnit) throws InterruptedException, ExecutionException, TimeoutException {
        return awaitWithTimeout(timeout, timeUnit);
    }
}

/*
 * Adds overlay views to a RentatixView until its aug view list holds at least count entries, and
 * reports completion as a Future. run creates each GLTextureView through createAugView, records it
 * in the parent's list and adds it as a full-size child, then opens the latch. get and await block
 * on that latch. The future carries no value: get returns null and cancel never succeeds.
 */
package ralbetor;

import android.widget.FrameLayout;

import com.rentatix.aurasmasdk.view.RentatixView;
import com.rentatix.aurasmasdk.view.RentatixViewOrientation;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.RunnableFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public final class ChildViewLoader implements RunnableFuture {
    final int count;
    final CountDownLatch latch;
    final RentatixViewOrientation orientation;
    final RentatixView parentView;

    public ChildViewLoader(RentatixView rentatixView, int count, RentatixViewOrientation rentatixViewOrientation) {
        this.parentView = rentatixView;
        // One count, released once by run after its loop ends.
        this.latch = new CountDownLatch(1);
        this.count = count;
        this.orientation = rentatixViewOrientation;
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

    public final Void await() throws InterruptedException, ExecutionException {
        this.latch.await();
        return null;
    }

    @Override // java.util.concurrent.Future
    public final Object get() throws InterruptedException, ExecutionException {
        return await();
    }

    private Void awaitWithTimeout(long timeout, TimeUnit timeUnit) throws InterruptedException, ExecutionException, TimeoutException {
        this.latch.await(timeout, timeUnit);
        return null;
    }

    @Override // java.util.concurrent.Future
    public final Object get(long timeout, TimeUnit timeUnit) throws InterruptedException, ExecutionException, TimeoutException {
        return awaitWithTimeout(timeout, timeUnit);
    }

    @Override // java.lang.Runnable
    public final void run() {
        // The size is checked again under the RentatixView class lock, because another thread may
        // add overlays between this check and taking the lock. Without the inner check the list
        // could pass count: with count 2 and 1 present, two racing threads could each add one.
        while (RentatixView.getAugViews(this.parentView).size() < this.count) {
            synchronized (RentatixView.class) {
                if (RentatixView.getAugViews(this.parentView).size() >= this.count) {
                    break;
                }
                GLTextureView overlay = this.parentView.createAugView(this.orientation);
                // The overlay is recorded in the list before it is added as a child, inside the
                // same lock, so a concurrent size check already counts it.
                RentatixView.getAugViews(this.parentView).add(overlay);
                // Each overlay fills the whole parent.
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                this.parentView.addView(overlay, layoutParams);
            }
        }
        // Reached only after the loop exits, so waiters are released even when enough overlays
        // already existed, e.g. count 0.
        this.latch.countDown();
    }
}

/*
 * Paces a loop to one frame per 33 units of the given TimeUnit. waitForFrame sleeps in 1 ms steps
 * until the scheduled time, then moves the schedule on by one interval.
 */
package ralbetor;

import java.util.concurrent.TimeUnit;

public final class FrameRateLimiter {
    private final long intervalNanos;
    private long nextFrameTime;
    private boolean started = false;

    public FrameRateLimiter(TimeUnit timeUnit) {
        // With MILLISECONDS this is 33,000,000 ns.
        this.intervalNanos = timeUnit.toNanos(33L);
    }

    public final synchronized void waitForFrame() throws InterruptedException {
        if (!this.started) {
            this.nextFrameTime = System.nanoTime();
            this.started = true;
        }
        while (System.nanoTime() < this.nextFrameTime) {
            Thread.sleep(1L);
        }
        // Advancing from the scheduled time rather than from now means frames after a late one
        // wait less, so the average rate holds.
        this.nextFrameTime += this.intervalNanos;
    }
}

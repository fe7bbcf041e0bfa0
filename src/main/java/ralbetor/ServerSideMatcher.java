/*
 * Queues camera frames for matching on a remote server and runs the worker thread that sends them.
 * submitImage copies each frame's pixels into one shared IntBuffer and adds an ImageRequest
 * holding its stamp, length and size to a queue ordered by stamp. MatchWorker calls
 * writeQueuedImage, which takes the oldest request, reads that many ints from the front of the
 * buffer and uploads them as a JPEG. queueLock guards the buffer and queue together, submitLock
 * lets one submitter at a time wait for room, and availableSignal wakes that submitter when space
 * is freed. start must be called before frames are accepted.
 */
package ralbetor;

import android.graphics.Bitmap;
import android.os.Build;

import com.rentatix.aurasmasdk.RentatixContext;
import com.rentatix.aurasmasdk.errors.RentatixErrorType;
import com.rentatix.aurasmasdk.errors.RentatixException;
import com.rentatix.aurasmasdk.errors.RentatixServerRetryException;
import com.rentatix.aurasmasdk.sync.InactiveContent;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.UnknownHostException;
import java.nio.Buffer;
import java.nio.IntBuffer;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

public final class ServerSideMatcher {
    static final TagLogger log = new TagLogger("Matching");
    /**
     * Earliest time the next request may be sent, set from a server retry-after. The initial 0
     * lets requests go at once.
     */
    private volatile long retryAfterMillis = 0;
    /**
     * Both locks are fair, so waiting threads acquire them in arrival order.
     */
    private final ReentrantLock queueLock = new ReentrantLock(true);
    private final ReentrantLock submitLock = new ReentrantLock(true);
    /**
     * Starts with no permits. One is released when a poll takes a frame, when a poll finds the
     * queue empty, and when an expiry pass removes any frame.
     */
    private final Semaphore availableSignal = new Semaphore(0);
    /**
     * Counted in ints, one per pixel: 393216 from Jelly Bean on, otherwise 262144. A frame must
     * have strictly fewer ints than this.
     */
    private static final int rgbStreamCapacity = (int) (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN ? 384 * 1024 : 256 * 1024);
    /**
     * Kept in write mode: the position is where the next frame goes, and the ints before it are
     * the queued frames stored back to back. Reading flips the buffer, takes a frame's length from
     * the front, and compacts.
     */
    private final IntBuffer pixelBuffer;
    private final Queue<ImageRequest> requestQueue;
    private final Set<Thread> workerThreads;
    private final int workerCount;
    private final Runnable workerTask;
    /**
     * Created with a count of 0, so awaiting it before start returns at once. start replaces it
     * with a latch sized to the worker count.
     */
    CountDownLatch workersDone;
    /**
     * Starts true, so submitImage only logs a warning until start is called.
     */
    boolean stopped = true;
    private boolean started = false;
    final RentatixContext context;

    private ServerSideMatcher(RentatixContext context, IntBuffer pixelBuffer, Queue<ImageRequest> requestQueue) {
        this.workerTask = new MatchWorker(this);
        this.context = context;
        this.pixelBuffer = pixelBuffer;
        this.requestQueue = requestQueue;
        this.workerThreads = new HashSet<>();
        this.workerCount = 1;
        this.workersDone = new CountDownLatch(0);
    }

    public ServerSideMatcher(RentatixContext context) {
        this(context, IntBuffer.allocate(rgbStreamCapacity), new PriorityBlockingQueue<>(3, new TimestampComparator()));
    }

    /**
     * Every thread runs the same MatchWorker instance. The latch is replaced before any thread
     * starts, so none counts down an old one.
     */
    public final void start() {
        this.stopped = false;
        this.workersDone = new CountDownLatch(this.workerCount);
        this.started = true;
        for (int i = 0; i < this.workerCount; i++) {
            Thread thread = new Thread(this.workerTask);
            this.workerThreads.add(thread);
            thread.start();
        }
    }

    /**
     * Workers notice the stop only when the queue is empty, so frames still queued are sent first.
     * If they have not all finished within 1000 ms, an InterruptedException is thrown and the
     * queue and buffer are left as they are, with stopped already true.
     */
    public final void shutdown() throws InterruptedException {
        if (!this.stopped) {
            this.stopped = true;
            // Only drops the thread references; the threads are neither joined nor interrupted
            // here.
            this.workerThreads.clear();
            if (!this.workersDone.await(1000L, TimeUnit.MILLISECONDS)) {
                throw new InterruptedException();
            }
            // The queue and buffer are cleared together, under the lock a submitter writes them
            // under, so that no ImageRequest is left pointing at pixels that have been discarded.
            this.queueLock.lockInterruptibly();
            this.requestQueue.clear();
            ((Buffer) this.pixelBuffer).clear();
            this.queueLock.unlock();
        }
    }

    /**
     * Idle while running with no frame waiting to be matched, so it can take a new one.
     */
    public final boolean isIdle() {
        return !this.stopped && !hasPendingRequests();
    }

    final void preloadOverlay(String overlayId) {
        // A missing config counts as pre-downloading enabled, and overlays are preloaded only
        // while Wi-Fi is connected.
        boolean preloadEnabled = (this.context.getConfig() == null || !this.context.getConfig().isPreDownloadingDisabled());
        if (preloadEnabled && AuraPreviewCallback.isWifiConnected(this.context.getContext())) {
            this.context.getDownloadManager().preloadOverlay(overlayId);
        }
    }

    /**
     * True means the worker should stop. Only failures that are neither an
     * RentatixException nor an UnknownHostException return true; those two causes keep the worker
     * looping.
     */
    protected static boolean isFatal(ExecutionException e) {
        boolean fatal = false;
        if (e.getCause() instanceof RentatixException) {
            RentatixException rentatixException = (RentatixException) e.getCause();
            log.error("Matching error type: " + rentatixException.getErrorType(), rentatixException);
        } else if (e.getCause() instanceof UnknownHostException) {
            log.warn("Matching error type: UnknownHost -- no network", e.getCause());
        } else {
            log.error("Matching execution error:", e);
            fatal = true;
        }
        return fatal;
    }

    protected final void applyServerRetry(ExecutionException executionException) {
        if (executionException.getCause() instanceof RentatixServerRetryException) {
            RentatixServerRetryException rentatixServerRetryException = (RentatixServerRetryException) executionException.getCause();
            log.error("Matching error (retry) type: " + rentatixServerRetryException.getErrorType(), rentatixServerRetryException);
            // A retry-after of 30 seconds received at time t sets this to t + 30000, and
            // canRetryAt returns true from then on.
            this.retryAfterMillis = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(rentatixServerRetryException.getRetryAfter());
        }
    }

    protected final boolean canRetryAt(long timeMillis) {
        return timeMillis >= this.retryAfterMillis;
    }

    public final void submitImage(int[] pixels, int width, int height) {
        try {
            if (!this.stopped) {
                // Whether the frame was queued is not reported back to the caller.
                enqueueImage(pixels, width, height);
            } else {
                log.warn("Called handleServerSideMatchRequest when shut down");
            }
        } catch (IllegalArgumentException e) {
            // Reached when the frame has at least rgbStreamCapacity ints; nothing is queued.
            log.error("Error! Your phone has not allocated enough memory for us to do server side matching. Server side matching will not happen.");
        }
    }

    private void removeStaleRequests() {
        try {
            this.queueLock.lockInterruptibly();
            boolean removed = false;
            Iterator<ImageRequest> it = this.requestQueue.iterator();
            while (it.hasNext()) {
                ImageRequest next = it.next();
                // A request older than 3000 ms is stale. Its length in ints is read off the front
                // of the buffer into a throwaway array and compacted away.
                if (System.currentTimeMillis() - next.timestamp > 3000) {
                    ((Buffer) this.pixelBuffer).flip();
                    this.pixelBuffer.get(new int[next.length]);
                    this.pixelBuffer.compact();
                    it.remove();
                    removed = true;
                }
            }
            this.queueLock.unlock();
            // A single permit is released however many requests were removed, after the lock is
            // freed, so a submitter waiting for room rechecks.
            if (removed) {
                this.availableSignal.release();
            }
        } catch (InterruptedException e) {
            log.error("Matching error:", e);
        } catch (IllegalMonitorStateException e) {
            log.error("Matching error:", e);
        } finally {
            // Unlocks only when an exception left the lock held; after the normal unlock above,
            // this does nothing.
            if (this.queueLock.isHeldByCurrentThread()) {
                this.queueLock.unlock();
            }
        }
    }

    private PendingImage pollRequest() {
        PendingImage pendingImage = null;
        try {
            this.queueLock.lockInterruptibly();
            ImageRequest request = this.requestQueue.poll();
            if (request != null) {
                // flip exposes the queued ints from index 0, get takes this request's length from
                // the front, and compact shifts the rest down and returns to write mode. Example:
                // with frames of 1000 and 2000 ints queued the position is 3000; after this poll
                // it is 2000, with the second frame at index 0.
                int[] pixels = new int[request.length];
                ((Buffer) this.pixelBuffer).flip();
                this.pixelBuffer.get(pixels);
                this.pixelBuffer.compact();
                pendingImage = new PendingImage(pixels, request.width, request.height);
            }
            // Released even when the queue was empty.
            this.availableSignal.release();
            this.queueLock.unlock();
        } catch (InterruptedException e) {
            log.error("Matching error:", e);
        } catch (IllegalMonitorStateException e) {
            log.error("Matching error:", e);
        } finally {
            if (this.queueLock.isHeldByCurrentThread()) {
                this.queueLock.unlock();
            }
        }
        return pendingImage;
    }

    /**
     * Needs strictly more free ints than the frame has: with 1000 remaining, a 1000-int frame does
     * not fit. Stale frames are evicted first, and an interrupt yields false.
     */
    private boolean hasRoomFor(int length) {
        removeStaleRequests();
        boolean hasRoom = false;
        try {
            this.queueLock.lockInterruptibly();
            hasRoom = this.pixelBuffer.remaining() > length;
            this.queueLock.unlock();
        } catch (InterruptedException e) {
            log.error("Matching error:", e);
        } catch (IllegalMonitorStateException e) {
            log.error("Matching error:", e);
        }
        return hasRoom;
    }

    private boolean enqueueImage(int[] pixels, int width, int height) throws IllegalArgumentException {
        boolean queued = false;
        if (pixels.length >= rgbStreamCapacity) {
            log.error("imageRGB.length: " + pixels.length + ", RGB_STREAM_CAPACITY: " + rgbStreamCapacity);
            throw new IllegalArgumentException("Your image data is too big for our internal buffer.");
        }
        long currentTimeMillis = System.currentTimeMillis();
        try {
            this.submitLock.lockInterruptibly();
            // Discards permits left from earlier frees, so the wait below wakes only for space
            // freed from now on.
            this.availableSignal.drainPermits();
            // Waits up to 900 ms for queued images to be consumed or expire so the new one fits
            do {
                // The loop ends when room is found, when the matcher stops, when no permit comes
                // within 900 ms, or once 900 ms have passed since the call began. Example: a
                // permit at 400 ms causes a recheck, while one at 950 ms is taken but fails the
                // time test, and the frame is not queued.
                if (hasRoomFor(pixels.length) || this.stopped) {
                    // A stop ends the loop without queuing, leaving queued false.
                    if (!this.stopped) {
                        try {
                            this.queueLock.lockInterruptibly();
                            // Pixels and their request are added under the same lock, and the
                            // request is stamped here, so the queue's timestamp order is the
                            // buffer's write order and pollRequest always finds the request's
                            // pixels at the front of the buffer.
                            this.pixelBuffer.put(pixels);
                            this.requestQueue.add(new ImageRequest(System.currentTimeMillis(), pixels.length, width, height));
                            queued = true;
                            this.queueLock.unlock();
                        } catch (IllegalMonitorStateException e) {
                            queued = false;
                        }
                    }
                    break;
                }
            } while (this.availableSignal.tryAcquire(900, TimeUnit.MILLISECONDS)
                    && System.currentTimeMillis() <= 900 + currentTimeMillis);
        } catch (InterruptedException e) {
            log.warn("Submit failed- server detection service probably shutting down.");
        } finally {
            try {
                this.submitLock.unlock();
            } catch (IllegalMonitorStateException e) {
                log.warn("Service may have broken.");
            }
        }
        return queued;
    }

    /**
     * Takes the oldest queued frame; with an empty queue it throws a RentatixException before
     * anything is written. Bitmap.createBitmap needs at least width times height ints in the pixel
     * array.
     */
    final int writeQueuedImage(HttpRequest httpRequest) throws RentatixException, IOException {
        PendingImage image = pollRequest();
        if (image == null) {
            throw new RentatixException("No data in Queue to process.", null, RentatixErrorType.PARAMETER_IS_NULL);
        }
        int written = 0;
        try {
            Bitmap bitmap = Bitmap.createBitmap(image.pixels, image.width, image.height, Bitmap.Config.ARGB_8888);
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            // Compresses at quality 85. The compressed byte count is sent as Content-Length ahead
            // of the bytes and is also the return value.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 85, byteArrayOutputStream);
            byte[] jpeg = byteArrayOutputStream.toByteArray();
            httpRequest.setRequestHeader("Content-Length", Integer.toString(jpeg.length));
            httpRequest.getOutputStream().write(jpeg);
            written = jpeg.length;
            bitmap.recycle();
            return written;
        } catch (OutOfMemoryError e) {
            log.warn("Out of memory sending image to server for server side matching.");
            return written;
        }
    }

    /**
     * Evicts stale frames first, so a frame older than three seconds never counts as pending. An
     * interrupt yields false.
     */
    final boolean hasPendingRequests() {
        removeStaleRequests();
        boolean pending = false;
        try {
            this.queueLock.lockInterruptibly();
            pending = this.requestQueue.size() > 0;
            this.queueLock.unlock();
        } catch (InterruptedException e) {
            log.error("Matching error:", e);
        } catch (IllegalMonitorStateException e) {
            log.error("Matching error:", e);
        }
        return pending;
    }

    /**
     * Does nothing when there is no inactive content or the cache is empty. Otherwise each
     * non-null list of auras, triggers and overlays is passed to evictExpired with one shared
     * current time.
     */
    public static void cacheInactiveContent(MatchingCache matchingCache, InactiveContent inactiveContent) {
        if (inactiveContent != null && matchingCache.size() != 0) {
            long currentTimeMillis = System.currentTimeMillis();
            if (inactiveContent.auras != null) {
                matchingCache.evictExpired(inactiveContent.auras, currentTimeMillis);
            }
            if (inactiveContent.triggers != null) {
                matchingCache.evictExpired(inactiveContent.triggers, currentTimeMillis);
            }
            if (inactiveContent.overlays != null) {
                matchingCache.evictExpired(inactiveContent.overlays, currentTimeMillis);
            }
        }
    }
}

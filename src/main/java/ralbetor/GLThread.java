package ralbetor;

import android.opengl.GLES20;
import android.util.Pair;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Runnable that owns the render loop: it drains posted tasks, then draws every surface once per
 * pass under GLRenderer.sLock until interrupted or an exception escapes.
 */
final class GLThread implements Runnable {
    final GLRenderer renderer;

    List<Runnable> eventQueue;
    boolean needsInit;
    protected int width;
    protected int height;

    private FrameRateLimiter frameLimiter;

    GLThread(GLRenderer renderer) {
        this.renderer = renderer;
        eventQueue = new LinkedList<Runnable>();
        needsInit = true;
    }

    @Override
    public final void run() {
        // Created on the render thread itself, so the limiter's timing starts when the loop
        // starts.
        frameLimiter = new FrameRateLimiter(TimeUnit.MILLISECONDS);
        try {
            // Whatever ends the loop, the finally block still tears down surfaces and the EGL
            // context on this thread.
            runLoop();
        } catch (InterruptedException e) {
            // interrupted, so finish the thread gracefully
        } finally {
            renderer.onSurfaceDestroyed();
        }
    }

    private void runLoop() throws InterruptedException {
        try {
            boolean shutdownPending = false;
            while (true) {
                synchronized (eventQueue) {
                    // Tasks run while eventQueue is held, so a task that calls post would block
                    // only other threads; it re-enters the same monitor without deadlock. The
                    // tasks run from a copy, so one that posts adds to the next pass.
                    final Iterator<Runnable> it = new ArrayList<Runnable>(eventQueue).iterator();
                    eventQueue.clear();
                    while (it.hasNext()) {
                        it.next().run();
                    }
                }

                // the previous frame lost the EGL context, so stop the executor
                if (shutdownPending) {
                    // Runs one pass after drawSurfaces reported a lost context, after that pass's
                    // tasks have drained.
                    renderer.executor.shutdownNow();
                }

                // Sizing, initialization and drawing all happen under sLock, so screenshot and
                // teardown code that takes sLock never overlaps a frame.
                synchronized (GLRenderer.sLock) {
                    Pair<Boolean, Boolean> result = renderer.getViewSize();
                    boolean isViewSizeValid = result.first;
                    boolean isSurfaceListDirty = result.second;
                    if (Thread.interrupted()) {
                        throw new InterruptedException("GLThread interrupted");
                    }
                    // Nothing is initialized or drawn until some surface is usable and a positive
                    // width and height have been set.
                    boolean ready = isViewSizeValid && width > 0 && height > 0;

                    if (ready) {
                        // set up EGL and mark surfaces for creation if needed
                        renderer.initialize(needsInit);
                        // After a full init every live surface was marked for creation, so the
                        // create step must run even if getViewSize saw none.
                        isSurfaceListDirty |= needsInit;
                    }
                    synchronized (renderer.stateLock) {
                        // Wakes callers of setSurfaceTexture waiting for queued registrations to
                        // be processed; this happens even when not ready.
                        renderer.stateLock.notifyAll();
                    }

                    if (ready) {
                        frameLimiter.waitForFrame();
                        // completely render the GL frame

                        if (isSurfaceListDirty) {
                            renderer.onDrawFrame();
                        }
                        if (needsInit) {
                            // The size is pushed to the controller only once, after the first
                            // successful initialization.
                            applySize();
                            needsInit = false;
                        }

                        // drawSurfaces returns false only on EGL_CONTEXT_LOST.
                        shutdownPending = !renderer.drawSurfaces(this);

                        synchronized (renderer.renderLock) {
                            // Releases removeSurface waiters once a full draw pass has finished with
                            // the surfaces.
                            renderer.renderLock.notifyAll();
                        }
                    } else {
                        shutdownPending = false;
                    }
                }
            }
        } catch (InterruptedException e) {
            // Rethrown so run() treats interruption as a normal exit; any other exception is
            // logged below and also ends the loop.
            throw e;
        } catch (Exception e) {
            // any other failure ends the render loop
            GLRenderer.LOG.error("Render loop ended by a failure: ", e);
        }
    }

    private void applySize() {
        renderer.controller.updateViewSize(width, height);
    }

    static void finishGl() {
        GLES20.glFinish();
    }

    /**
     * The surfaceIndex is the position in the surface list, counting skipped surfaces too.
     */
    final boolean drawFrame(int surfaceIndex)
    {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, renderer.getFramebufferId());
        GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 1);
        GLES20.glViewport(0, 0, width, height);
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        GLES20.glClearDepthf(1.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

        return renderer.controller.drawAugmentations(surfaceIndex);
    }

    public final void post(Runnable r) {
        synchronized (eventQueue) {
            eventQueue.add(r);
        }
    }
}

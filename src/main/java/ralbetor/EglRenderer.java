/*
 * Renders the augmented view into one EGL window surface per registered token, all sharing a
 * single display and context. Caller threads post tasks to the render loop to register a surface,
 * set its texture, destroy it or take a screenshot. setSurfaceTexture and removeSurface then block
 * up to a second on stateLock or renderLock until a loop pass notifies them. On the render thread,
 * getViewSize settles pending surface states, initialize brings up EGL and framebuffers,
 * onDrawFrame creates surfaces in state 2, and drawSurfaces draws and swaps each surface in list
 * order. onSurfaceDestroyed tears all of it down under sLock.
 */
package ralbetor;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.text.TextUtils;
import android.util.Pair;

import com.rentatix.aurasmasdk.ARController;
import com.rentatix.aurasmasdk.ScreenshotInfo;
import com.rentatix.aurasmasdk.errors.RentatixErrorType;
import com.rentatix.aurasmasdk.errors.RentatixException;
import com.rentatix.aurasmasdk.jni.ShaderCache;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGL11;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

public abstract class EglRenderer extends GLRenderer {
    static final TagLogger log = new TagLogger("GLRenderer10");
    // surfaces in drawing order
    final List<RenderSurface> surfaces = new LinkedList<RenderSurface>();

    // the same surfaces, looked up by token hash code
    final Map<Integer, RenderSurface> surfacesByToken = new ConcurrentHashMap<Integer, RenderSurface>();

    // egl
    protected EGL10 egl;
    /**
     * Display, config and context are set by initEgl and read directly by ScreenshotTask and
     * subclasses; terminateEgl resets display and context to null.
     */
    protected EGLDisplay eglDisplay;
    protected EGLConfig eglConfig;
    protected EGLContext eglContext;

    EglConfigChooser configChooser = new EglConfigChooser();
    /**
     * Sized by the subclass through a virtual call during field initialization, so getFramebufferCount
     * must not depend on subclass fields.
     */
    protected int[] framebuffers = new int[getFramebufferCount()];

    public EglRenderer(ARController controller, Context context) throws RentatixException {
        super(controller, context);
    }

    /**
     * Only posts the work; ScreenshotTask runs on the render thread, passes windowId to GLESHelper
     * as the token and reports through the callback.
     */
    @Override
    public final synchronized void drawScreenshot(final int windowId, ScreenshotInfo screenshotInfo, ResultCallback<Screenshot> resultCallback) throws ExecutionException, InterruptedException {
        if (executor.isShutdown()) {
            throw new IllegalStateException("Unable to draw screenshot when gl thread is shutdown.");
        }
        renderLoop.post(new ScreenshotTask(this, windowId, screenshotInfo, resultCallback));
    }

    @Override
    public final void getAuraIds(final ResultCallback<String> resultCallback) {
        // Read on the render thread, which draws them.
        renderLoop.post(new Runnable() {
            @Override
            public void run() {
                // The error argument is always null, and ids are comma-joined, so ids a and b
                // arrive as "a,b".
                resultCallback.onResult(TextUtils.join(",", controller.getDrawnAuraIds()), null);
            }
        });
    }

    /**
     * Returns false only when a swap reports EGL_CONTEXT_LOST, which the render loop takes as a
     * request to shut the executor down; every other outcome returns true. Each surface is made
     * current, drawn, swapped, finished and released before the next one, so one surface at most
     * is current at a time.
     */
    @Override
    protected final boolean drawSurfaces(GLThread threadHandle) {
        boolean pass = false;
        // count is the surface's position in the list and advances for skipped surfaces too, so
        // with A lacking an EGL surface and B valid, B is drawn with index 1.
        int count = 0;
        for (RenderSurface surface : surfaces) {
            if (!surface.hasValidSurface()) {
                count++;
                continue;
            }
            // A surface that cannot be made current is skipped for this frame only; its state is
            // left unchanged.
            if (!egl.eglMakeCurrent(eglDisplay, surface.eglSurface, surface.eglSurface, eglContext)) {
                log.error("failure in gl thread: " + formatEglError("eglMakeCurrent", egl.eglGetError()));
                count++;
                continue;
            }
            // pass becomes true if any surface drew content, and that decides whether onFrameReady
            // runs.
            pass |= threadHandle.drawFrame(count);

            int error = swapBuffers(surface.eglSurface);
            GLThread.finishGl();
            // Releasing the context leaves no surface current between passes, so ScreenshotTask
            // and destroySurface each make their own surface current first.
            egl.eglMakeCurrent(eglDisplay, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
            if (error != EGL10.EGL_SUCCESS) {
                switch (error) {
                    // Context loss returns at once, skipping the remaining surfaces and
                    // onFrameReady.
                    case EGL11.EGL_CONTEXT_LOST:
                        return false;
                    // State 3 becomes state 2 in the next getViewSize, or leads to destroySurface
                    // if a destroy was requested.
                    default:
                        // retry creating the surface on any other failure
                        surface.state = 3;
                }
            }
            count++;
        }
        if (pass) {
            onFrameReady();
        }
        return true;
    }

    /**
     * Throws IllegalArgumentException for a token still unknown after the wait and
     * RuntimeException if the wait is interrupted; otherwise the texture is applied on the render
     * thread.
     */
    @Override
    final synchronized void setSurfaceTexture(Integer surfaceId, SurfaceTexture texture) throws IllegalArgumentException {
        // addSurface registers the token asynchronously, so a call made right after it can find
        // the map without it; the wait gives the loop up to one second to run RegisterSurfaceTask
        // before the token is checked again.
        if (!surfacesByToken.containsKey(surfaceId)) {
            synchronized (stateLock) {
                try {
                    stateLock.wait(1000);
                } catch (InterruptedException e) {
                    throw new RuntimeException("Unable to await gl thread preprocessing complete checking for token validity.");
                }
            }
            if (!surfacesByToken.containsKey(surfaceId)) {
                throw new IllegalArgumentException("Surface created for view not created by renderer for GLToken. Only create a GLContainer with the right GLToken");
            }
        }
        renderLoop.post(new SetSurfaceTextureTask(this, surfaceId, texture));
    }

    /**
     * Does nothing once the executor is shut down; otherwise posts DestroySurfaceTask and waits up
     * to one second for the renderLock notification the loop sends after a draw pass.
     */
    @Override
    final synchronized void removeSurface(Integer surfaceId) throws IllegalArgumentException {
        if (!executor.isShutdown()) {
            if (!surfacesByToken.containsKey(surfaceId)) {
                throw new IllegalArgumentException("Surface created for view not created by renderer for GLToken. Only create a GLContainer with the right GLToken");
            }
            renderLoop.post(new DestroySurfaceTask(this, surfaceId));
            synchronized (renderLock) { // wait to make sure the render loop is finished using this surface
                try {
                    renderLock.wait(1000);
                } catch (InterruptedException e) {
                    throw new RuntimeException("Unable to await gl thread rendering complete waiting for surface destroy.");
                }
            }
        }
    }

    /**
     * The surface only appears in surfaces and surfacesByToken once RegisterSurfaceTask runs on
     * the render thread.
     */
    @Override
    final synchronized void addSurface(int surfaceId) {
        RenderSurface surface = new RenderSurface();
        renderLoop.post(new RegisterSurfaceTask(this, surface, surfaceId));
    }

    /**
     * Drops every surface record without destroying EGL surfaces, so tokens must be added again
     * before setSurfaceTexture accepts them.
     */
    @Override
    protected final void onSurfaceCreated() {
        surfaces.clear();
        surfacesByToken.clear();
    }

    /**
     * Declare the number of buffers that gles should create on an egl context.
     */
    protected abstract int getFramebufferCount();

    /**
     * Called at the end of drawSurfaces when at least one surface drew content.
     */
    protected abstract void onFrameReady();

    /**
     * Framebuffer 0 is the one drawFrame binds for on-screen drawing; it holds a real id only
     * after initEgl has generated the framebuffers.
     */
    @Override
    protected final int getFramebufferId() {
        return framebuffers[0];
    }

    /**
     * Runs when getViewSize or needsInit reported pending surfaces; each surface in state 2 gets a
     * fresh window surface from its texture.
     */
    @Override
    protected final void onDrawFrame() throws RentatixException {
        for (RenderSurface surface : surfaces) {
            if (surface.state == 2) {
                createSurface(surface);
            }
        }
    }

    /**
     * Brings EGL up on first use, or again after a failed context creation left eglContext null.
     * With mustInitAll every surface not being destroyed is set to state 2, so all window surfaces
     * are rebuilt on the next onDrawFrame.
     */
    @Override
    protected final void initialize(boolean mustInitAll) throws RentatixException {
        if (eglContext == null || eglContext == EGL10.EGL_NO_CONTEXT) {
            initEgl();
        }
        if (mustInitAll) {
            for (RenderSurface mutableSurface : surfaces) {
                if (!mutableSurface.destroyRequested) {
                    mutableSurface.state = 2;
                }
            }
        }
    }

    /**
     * Settles pending states and returns a pair for the render loop: first is true if any surface
     * has an EGL surface or awaits creation (state 2), second is true if any awaits creation.
     * States 1 and 3 become 2 unless a destroy was requested, in which case the EGL surface is
     * destroyed. Example: one surface in state 3 without a destroy request gives (true, true); an
     * empty list gives (false, false).
     */
    @Override
    protected final Pair<Boolean, Boolean> getViewSize() {
        boolean isViewSizeValid = false;
        boolean isSurfacesSizeEmpty = false;
        for (RenderSurface surface : surfaces) {
            if (surface.state == 3 || surface.state == 1) {
                if (!surface.destroyRequested) {
                    surface.state = 2;
                } else {
                    destroySurface(surface);
                }
            }

            isViewSizeValid = isViewSizeValid || surface.hasValidSurface() || surface.state == 2;
            isSurfacesSizeEmpty = isSurfacesSizeEmpty || surface.state == 2;
        }

        return new Pair<Boolean, Boolean>(isViewSizeValid, isSurfacesSizeEmpty);
    }

    /**
     * Clean-up method; This gets called when the GLThread is destroyed.
     */
    @Override
    protected final void onSurfaceDestroyed() {
        // Holding sLock keeps ScreenshotTask, which draws under the same lock, from using the
        // context while it is torn down.
        synchronized (sLock) {
            destroyAllSurfaces();
            // hose the egl context
            try {
                terminateEgl();
            } catch (RentatixException e) {
                log.error("Error in finishing EGL: ", e);
                // Rethrown unchecked because this override does not declare RentatixException.
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Order matters: the display is initialised before a config is chosen, and the context exists
     * before framebuffers are generated. Surfaces that still have an EGL surface and a texture are
     * then set to state 2 so they are recreated against the new context.
     */
    private void initEgl() throws RentatixException {
        egl = (EGL10) EGLContext.getEGL();

        // Paired with ShaderCache.releaseCache in terminateEgl.
        ShaderCache.acquireCache();

        eglDisplay = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
        if (eglDisplay == EGL10.EGL_NO_DISPLAY) {
            throw new RentatixException(null, null, RentatixErrorType.EGL_GET_DISPLAY_FAILED);
        }

        int[] versions = new int[2];
        // versions receives the EGL major and minor version, which are not used further.
        if (!egl.eglInitialize(eglDisplay, versions)) {
            throw new RentatixException(null, null, RentatixErrorType.EGL_INITIALIZE);
        }

        eglConfig = configChooser.chooseConfig(egl, eglDisplay);

        //Create the context
        int[] contextAttributes = {
                /* EGL_CONTEXT_CLIENT_VERSION */0x3098, 2,
                EGL10.EGL_NONE
        };
        // The attribute list asks for a client version 2 context, matching the GLES20 calls used
        // for drawing.
        eglContext = egl.eglCreateContext(eglDisplay, eglConfig, EGL10.EGL_NO_CONTEXT, contextAttributes);
        if (eglContext == null || eglContext == EGL10.EGL_NO_CONTEXT) {
            // Nulling the context lets initialize call initEgl again on the next ready pass.
            eglContext = null;
            throw eglFailure("createContext");
        }

        // create the framebuffers
        GLES20.glGenFramebuffers(getFramebufferCount(), framebuffers, 0);

        // check available surfaces
        for (RenderSurface mSurface : surfaces) {
            // mark it for re-creation
            if (mSurface.hasValidSurface() && mSurface.texture != null) {
                mSurface.state = 2;
            }
        }
    }

    /**
     * Fails fast if EGL is not initialised, then replaces any existing EGL surface with a window
     * surface built on the surface's texture. State returns to 0 only when the create call
     * returns; if it throws IllegalArgumentException the state stays 2, so the next onDrawFrame
     * tries again.
     */
    private void createSurface(RenderSurface surface) throws RentatixException {
        if (egl == null) {
            throw new RentatixException(null, null, RentatixErrorType.EGL_NOT_INITIALISED);
        }
        if (eglDisplay == null) {
            throw new RentatixException(null, null, RentatixErrorType.EGL_DISPLAY_NOT_INITIALISED);
        }
        if (eglConfig == null) {
            throw new RentatixException(null, null, RentatixErrorType.EGL_CONFIG_NOT_INITIALISED);
        }

        destroySurface(surface); // just to be sure

        // get a new surface
        try {
            surface.eglSurface = egl.eglCreateWindowSurface(eglDisplay, eglConfig, surface.texture, null);
            surface.state = 0; // reset state
        } catch (IllegalArgumentException e) {
            log.error("eglCreateWindowSurface ", e);
        }
        // A failed create leaves eglSurface null or EGL_NO_SURFACE, so drawSurfaces skips it; only
        // the bad-native-window case is logged.
        if ((surface.eglSurface == null || surface.eglSurface == EGL10.EGL_NO_SURFACE) && (egl.eglGetError() == EGL10.EGL_BAD_NATIVE_WINDOW)) {
            log.error("createWindowSurface returned EGL_BAD_NATIVE_WINDOW.");
        }
    }

    /**
     * Returns the EGL error code when the swap fails and EGL_SUCCESS otherwise, so callers can
     * switch on one int.
     */
    private int swapBuffers(EGLSurface surface) {
        if (!egl.eglSwapBuffers(eglDisplay, surface)) {
            return egl.eglGetError();
        } else {
            return EGL10.EGL_SUCCESS;
        }
    }

    /**
     * No-op for a surface without an EGL surface. For the first surface in the list it clears
     * framebuffer 0 to transparent, then swaps and finishes so an empty frame is shown. It then
     * calls controller.cleanupGl and deletes all framebuffers. Every surface then has its EGL
     * surface destroyed, nulled and its state reset to 0.
     */
    private void destroySurface(RenderSurface surface) {
        if (surface.eglSurface != null && surface.eglSurface != EGL10.EGL_NO_SURFACE) {
            // The surface must be current so the clear and cleanup calls act on this context.
            egl.eglMakeCurrent(eglDisplay, surface.eglSurface, surface.eglSurface, eglContext);

            // if this is the default framebuffer clean up
            if (surfaces.indexOf(surface) == 0) {
                // clear the framebuffer
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffers[0]);
                GLES20.glClearColor(0, 0, 0, 0);
                GLES20.glClearDepthf(1.0f);
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

                swapBuffers(surface.eglSurface);
                GLThread.finishGl();

                // delete the buffers
                controller.cleanupGl();
                GLES20.glDeleteFramebuffers(getFramebufferCount(), framebuffers, 0);
            }

            egl.eglDestroySurface(eglDisplay, surface.eglSurface);
            surface.eglSurface = null;
            surface.state = 0;
        }
    }

    private void destroyAllSurfaces() {
        for (RenderSurface surface : surfaces) {
            destroySurface(surface);
        }
    }

    /**
     * A failed context destroy is held back instead of thrown so the display is still terminated;
     * it is thrown after both fields are nulled.
     */
    private void terminateEgl() throws RentatixException {
        ShaderCache.releaseCache();
        RentatixException err = null;
        if (eglContext != null) {
            if (!egl.eglDestroyContext(eglDisplay, eglContext)) {
                err = eglFailure("eglDestroyContex");
            }
            eglContext = null;
        }

        if (eglDisplay != null) {
            egl.eglTerminate(eglDisplay);
            eglDisplay = null;
        }
        if (err != null) {
            throw err;
        }
    }

    /**
     * Reads the pending EGL error, so it must be called right after the failing EGL call.
     */
    private RentatixException eglFailure(String methodName) {
        return createEglError(methodName, egl.eglGetError());
    }

    private static RentatixException createEglError(String methodName,
                                                   int errorCode) {
        String desc = formatEglError(methodName, errorCode);
        return new RentatixException(desc, null, RentatixErrorType.EGL_ERROR);
    }

    /**
     * Produces text such as "createContext failed, error code: " followed by the decimal code.
     */
    private static String formatEglError(String method, int code) {
        return method + " failed, error code: " + code;
    }

}

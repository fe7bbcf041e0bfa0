package ralbetor;

import android.annotation.TargetApi;
import android.view.Surface;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

/**
 * EGL window surface backed by a Surface.
 * <p>
 * It's good practice to explicitly release() the surface, preferably from a "finally" block.
 */
@TargetApi(17)
final class EglWindowSurface {
    private Surface surface;
    /**
     * Starts as EGL_NO_SURFACE so destroy can be called safely even if creation did not happen.
     */
    private EGLSurface eglSurface = EGL10.EGL_NO_SURFACE;

    /**
     * Creates a window surface.
     * <p>
     * @param surface The Surface to render to.
     */
    public EglWindowSurface(Surface surface, EGL10 egl, EGLDisplay display, EGLConfig eglConfig) {
        if (surface == null) {
            throw new NullPointerException();
        }
        this.surface = surface;
        // The attribute list contains only the EGL_NONE terminator, so no surface attributes are
        // set.
        eglSurface = egl.eglCreateWindowSurface(display, eglConfig, this.surface,
                 new int[]{EGL10.EGL_NONE});
        checkEglError(egl, "eglCreateWindowSurface");
    }
    
    /**
     * Releases any resources associated with the EGL surface and the Surface.
     */
    public final void destroy(EGL10 egl, EGLDisplay display) {
        // The EGL surface is destroyed only when the display is valid, but the Surface is always
        // released.
        if (display != EGL10.EGL_NO_DISPLAY) {
           egl.eglDestroySurface(display, eglSurface);
        }
        this.surface.release();

        eglSurface = EGL10.EGL_NO_SURFACE;

        // After destroy the object cannot be used: a second destroy throws NullPointerException.
        surface = null;
    }
    /*
     * Makes our EGL context and surface current.
     */
    public final void makeCurrent(EGL10 egl, EGLDisplay display, EGLContext eglContext) {
        egl.eglMakeCurrent(display, eglSurface, eglSurface, eglContext);
        checkEglError(egl, "eglMakeCurrent");
    }
    /**
     * Calls eglSwapBuffers.  Use this to "publish" the current frame.
     *
     * @return false on failure
     */
    public final boolean swapBuffers(EGL10 egl, EGLDisplay display) {
        boolean result = egl.eglSwapBuffers(display, eglSurface);
        checkEglError(egl, "eglSwapBuffers");
        return result;
    }
	/**
	 * Checks for EGL errors.  Throws an exception if one is found.
	 */
	private static void checkEglError(EGL10 egl, String msg)
	{
		int error;
		// Reading the error also resets it, so each check covers only the calls since the last
		// check.
		if ((error = egl.eglGetError()) != EGL10.EGL_SUCCESS)
		{
			throw new RuntimeException(msg + ": EGL error: 0x" + Integer.toHexString(error));
		}
	}
}

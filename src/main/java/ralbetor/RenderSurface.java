/*
 * Per-token record changed on the render thread: EGL surface, its texture, a numeric state and a
 * destroy flag; valid means non-null and not EGL_NO_SURFACE.
 */
package ralbetor;

import android.graphics.SurfaceTexture;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLSurface;

final class RenderSurface {
    public int state = 0;
    public EGLSurface eglSurface;
    public SurfaceTexture texture;
    public boolean destroyRequested = false;

    public final boolean hasValidSurface() {
        return eglSurface != null && eglSurface != EGL10.EGL_NO_SURFACE;
    }
}

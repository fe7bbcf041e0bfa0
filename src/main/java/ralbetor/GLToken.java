package ralbetor;

import android.graphics.SurfaceTexture;

import java.lang.ref.WeakReference;

/**
 * an object the client will be able to use to update the window in the renderer
 */
public final class GLToken {
    /**
     * Public handle that forwards view events to its renderer under its own hash code, which is
     * the key the renderer uses to find the surface.
     */
    private static final TagLogger log = new TagLogger("GLToken");
    /**
     * Weak, so a token kept by a view does not keep a discarded renderer alive; every call becomes
     * a no-op once it is collected.
     */
    private final WeakReference<GLRenderer> rendererRef;

    GLToken(GLRenderer renderer) {
        this.rendererRef = new WeakReference<GLRenderer>(renderer);
    }

    public final void addSurface() {
        GLRenderer renderer = rendererRef.get();
        if (renderer != null) {
            // Registers a new surface under this token's hash code.
            renderer.addSurface(hashCode());
        }
    }

    public final void activateSurface() {
        GLRenderer renderer = rendererRef.get();
        if (renderer != null) {
            renderer.addWindow(hashCode());
        }
    }

    public final void deactivateSurface() {
        GLRenderer renderer = rendererRef.get();
        if (renderer != null) {
            renderer.removeWindow(hashCode());
        }
    }

    /**
     * notifies the renderer of a size change
     *
     * @param width  surface width
     * @param height surface height
     */
    public final void setSize(int width, int height) {
        GLRenderer renderer = rendererRef.get();
        if (renderer != null) {
            // The result is unused; setSize takes no token.
            hashCode();
            renderer.setSize(width, height);
        }
    }

    /**
     * Passes the surface texture for this token to the renderer.
     *
     * @param texture the new surface texture
     */
    public final void setSurfaceTexture(SurfaceTexture texture) {
        GLRenderer renderer = rendererRef.get();
        if (renderer != null) {
            try {
                // Unregistered tokens are ignored, since the renderer rejects them with
                // IllegalArgumentException.
                renderer.setSurfaceTexture(hashCode(), texture);
            } catch (IllegalArgumentException e) {
                // eat it
            }
        }
    }

    /**
     * Asks the renderer to release the surface for this token.
     */
    public final void removeSurface() {
        GLRenderer renderer = rendererRef.get();
        if (renderer != null) {
            try {
                // May block up to one second waiting for the render loop to finish with the
                // surface.
                renderer.removeSurface(hashCode());
            } catch (IllegalArgumentException e) {
                // eat it
            }
        }
    }
}

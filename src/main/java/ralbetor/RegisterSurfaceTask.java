package ralbetor;

/**
 * Adds a new surface to the draw list and token map on the render thread; the token is the GLToken
 * hash code.
 */
final class RegisterSurfaceTask implements Runnable {
    final EglRenderer renderer;
    final RenderSurface mSurface;
    final int uID;

    RegisterSurfaceTask(EglRenderer renderer, RenderSurface surface, int token) {
        this.renderer = renderer;
        this.mSurface = surface;
        this.uID = token;
    }

    @Override
    public final void run() {
        ((EglRenderer) this.renderer).surfaces.add(this.mSurface);
        ((EglRenderer) this.renderer).surfacesByToken.put(this.uID, this.mSurface);
    }
}

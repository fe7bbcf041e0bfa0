/*
 * Runs on the render loop to append a surface to the drawing order and map it by token; a repeated
 * token replaces the map entry while the list keeps both surfaces.
 */
package ralbetor;

final class RegisterSurfaceTask implements Runnable {
    final EglRenderer renderer;
    final RenderSurface surface;
    final int token;

    RegisterSurfaceTask(EglRenderer renderer, RenderSurface surface, int token) {
        this.renderer = renderer;
        this.surface = surface;
        this.token = token;
    }

    @Override
    public final void run() {
        this.renderer.surfaces.add(this.surface);
        this.renderer.surfacesByToken.put(this.token, this.surface);
    }
}

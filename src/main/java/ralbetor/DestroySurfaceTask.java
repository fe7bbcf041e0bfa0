/*
 * Runs on the render loop to flag a token's surface with state 1 and destroyRequested, which
 * getViewSize then turns into destroySurface instead of re-creation; an unknown token is only
 * logged.
 */
package ralbetor;

final class DestroySurfaceTask implements Runnable {
    final EglRenderer renderer;
    final Integer id;

    DestroySurfaceTask(EglRenderer renderer, Integer id) {
        this.renderer = renderer;
        this.id = id;
    }

    @Override
    public final void run() {
        if (this.renderer.surfacesByToken.get(id) != null) {
            this.renderer.surfacesByToken.get(id).state = 1;
            this.renderer.surfacesByToken.get(id).destroyRequested = true;
        } else {
            EglRenderer.log.warn("surfaceIndex.get(uniqueViewId) is null for: " + id);
        }
    }
}

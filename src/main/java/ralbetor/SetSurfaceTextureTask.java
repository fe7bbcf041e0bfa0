/*
 * Runs on the render loop to attach a texture to a registered token's surface and set state 2, so
 * the next pass creates its window surface from that texture.
 */
package ralbetor;

import android.graphics.SurfaceTexture;

final class SetSurfaceTextureTask implements Runnable {
    final EglRenderer renderer;
    final Integer id;
    final SurfaceTexture texture;

    SetSurfaceTextureTask(EglRenderer renderer, Integer id, SurfaceTexture texture) {
        this.renderer = renderer;
        this.id = id;
        this.texture = texture;
    }

    @Override
    public final void run() {
        this.renderer.surfacesByToken.get(this.id).texture = this.texture;
        this.renderer.surfacesByToken.get(this.id).state = 2;
    }
}

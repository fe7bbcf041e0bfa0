/*
 * A transparent TextureView that gives its surface and size to a shared GLToken and passes touches
 * to a GLTouchListener. The token hears of each stage: addSurface at construction, activateSurface
 * on attach, and setSurfaceTexture plus setSize when the texture appears. setSize follows on
 * resize, deactivateSurface on detach and at finalization, and removeSurface when the texture is
 * destroyed. The remaining public methods only adjust the touch listener.
 */
package ralbetor;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.TextureView;

import com.rentatix.aurasmasdk.ARController;
import com.rentatix.aurasmasdk.view.RentatixViewOrientation;
import com.rentatix.aurasmasdk.view.GLTouchListener;

public final class GLTextureView extends TextureView implements TextureView.SurfaceTextureListener {
    private final GLToken token;
    private final GLTouchListener touchListener;

    public GLTextureView(ARController controller, Context context, GLToken token, RentatixViewOrientation orientation) {
        super(context);
        this.token = token;
        // Counts this view with the token at construction, before any texture exists.
        token.addSurface();
        this.touchListener = new GLTouchListener(controller, orientation);
        setOnTouchListener(this.touchListener);
        // Touches are accepted from the start.
        setIgnoreTouches(false);
        setSurfaceTextureListener(this);
        addOnLayoutChangeListener(new LayoutChangeListener(this, token));
        // Non-opaque, so whatever lies beneath shows through wherever nothing is drawn.
        setOpaque(false);
    }

    public final void setTouchDisabled(boolean disabled) {
        this.touchListener.setPaused(disabled);
    }

    public final void setIgnoreTouches(boolean ignoreTouches) {
        this.touchListener.setIgnoreTouches(ignoreTouches);
    }

    @Override // java.lang.Object
    protected final void finalize() throws Throwable {
        // The surface is deactivated when this view is garbage collected; super.finalize() runs
        // even if that call throws.
        try {
            this.token.deactivateSurface();
        } finally {
            super.finalize();
        }
    }

    @Override // android.view.TextureView.SurfaceTextureListener
    public final void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        // The token gets the texture first, then its initial size.
        this.token.setSurfaceTexture(surfaceTexture);
        this.token.setSize(width, height);
    }

    @Override // android.view.TextureView.SurfaceTextureListener
    public final void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
        this.token.setSize(width, height);
    }

    @Override // android.view.TextureView.SurfaceTextureListener
    public final boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        this.token.removeSurface();
        // Returning true tells the TextureView it may release the SurfaceTexture itself.
        return true;
    }

    @Override // android.view.TextureView.SurfaceTextureListener
    public final void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }

    @Override // android.view.View
    protected final void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.token.activateSurface();
    }

    @Override // android.view.View
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detachment disconnects this view's window; rendering stops with the last one.
        this.token.deactivateSurface();
    }

    @Override // android.view.View
    public final void layout(int left, int top, int right, int bottom) {
        super.layout(left, top, right, bottom);
    }

    public final void setTouchBounds(int x, int y, int width, int height) {
        // Hands this rectangle to the touch listener as its viewport.
        this.touchListener.setViewport(x, y, width, height);
    }
}

package ralbetor;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.TextureView;

import com.rentatix.aurasmasdk.ARController;
import com.rentatix.aurasmasdk.view.RentatixViewOrientation;
import com.rentatix.aurasmasdk.view.GLTouchListener;

/**
 * Transparent TextureView that feeds its surface texture and size to the shared renderer token and
 * routes touches to a GLTouchListener.
 */
public final class GLTextureView extends TextureView implements TextureView.SurfaceTextureListener {
    private final GLToken renderer;
    private final GLTouchListener touchListener;

    public GLTextureView(ARController aRController, Context context, GLToken gLToken, RentatixViewOrientation rentatixViewOrientation) {
        super(context);
        this.renderer = gLToken;
        // The surface is registered with the renderer at construction and removed only in
        // onSurfaceTextureDestroyed.
        gLToken.addSurface();
        this.touchListener = new GLTouchListener(aRController, rentatixViewOrientation);
        setOnTouchListener(this.touchListener);
        setIgnoreTouches(false);
        setSurfaceTextureListener(this);
        addOnLayoutChangeListener(new LayoutChangeListener(this, gLToken));
        // Non-opaque, so layers below, such as the camera preview, show through.
        setOpaque(false);
    }

    public final void setTouchDisabled(boolean z) {
        this.touchListener.setPaused(z);
    }

    public final void setIgnoreTouches(boolean z) {
        this.touchListener.setIgnoreTouches(z);
    }

    @Override // java.lang.Object
    protected final void finalize() throws Throwable {
        // The surface is deactivated when this view is garbage collected; super.finalize() runs
        // even if that call throws.
        try {
            this.renderer.deactivateSurface();
        } finally {
            super.finalize();
        }
    }

    @Override // android.view.TextureView.SurfaceTextureListener
    public final void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int i, int i2) {
        this.renderer.setSurfaceTexture(surfaceTexture);
        this.renderer.setSize(i, i2);
    }

    @Override // android.view.TextureView.SurfaceTextureListener
    public final void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int i, int i2) {
        this.renderer.setSize(i, i2);
    }

    @Override // android.view.TextureView.SurfaceTextureListener
    public final boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        this.renderer.removeSurface();
        return true;
    }

    @Override // android.view.TextureView.SurfaceTextureListener
    public final void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }

    @Override // android.view.View
    protected final void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.renderer.activateSurface();
    }

    @Override // android.view.View
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detachment disconnects this view's window; rendering stops with the last one.
        this.renderer.deactivateSurface();
    }

    @Override // android.view.View
    public final void layout(int i, int i2, int i3, int i4) {
        super.layout(i, i2, i3, i4);
    }

    public final void setTouchBounds(int i, int i2, int i3, int i4) {
        this.touchListener.setViewport(i, i2, i3, i4);
    }
}

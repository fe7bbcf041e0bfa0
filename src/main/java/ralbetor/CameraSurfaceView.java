/*
 * Shows a camera preview on this SurfaceView. The view registers itself as its holder's callback,
 * and setCamera stores a CameraController and starts its preview on the holder at once. After
 * that, surfaceCreated restarts the preview on each new surface and surfaceDestroyed stops it. The
 * callbacks do nothing until a camera has been set.
 */
package ralbetor;

import android.content.Context;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.rentatix.aurasmasdk.errors.RentatixException;

public final class CameraSurfaceView extends SurfaceView implements SurfaceHolder.Callback {
    private static final TagLogger logger = new TagLogger("CameraView");
    private CameraController camera;
    private SurfaceHolder holder;
    private boolean previewStarted = false;

    public CameraSurfaceView(Context context) {
        super(context);
        setupHolder();
    }

    private void setupHolder() {
        this.holder = getHolder();
        // Registering here is what lets surfaceCreated and surfaceDestroyed start and stop the
        // preview as the surface comes and goes.
        this.holder.addCallback(this);
        // Older platform versions require push buffers for a camera preview surface.
        this.holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        setZOrderMediaOverlay(false);
    }

    public final void setCamera(CameraController cameraController) throws RentatixException {
        this.camera = cameraController;
        // The field is set before startPreview, so if startPreview throws, the camera is still
        // kept and surfaceCreated tries again on the next surface.
        cameraController.startPreview(this.holder);
    }

    @Override // android.view.SurfaceHolder.Callback
    public final void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
        Log.d("CameraStuff", "Calling surfaceChanged");
    }

    @Override // android.view.SurfaceHolder.Callback
    public final void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        Log.d("CameraStuff", "Calling surfaceDestroyed");
        if (this.camera != null) {
            this.camera.stopPreview();
            this.previewStarted = false;
        }
    }

    public final CameraController getCamera() {
        return this.camera;
    }

    @Override // android.view.SurfaceHolder.Callback
    public final void surfaceCreated(SurfaceHolder surfaceHolder) {
        if (this.camera != null) {
            try {
                this.camera.startPreview(surfaceHolder);
            } catch (RentatixException e) {
                // Failures are only logged, so the view stays without a preview until another
                // surface is created.
                logger.error("Error starting preview", e);
            }
        }
    }
}

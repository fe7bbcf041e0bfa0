/*
 * Renders one screenshot on the render thread into the first registered surface and hands the
 * bitmap to the caller's callback. It makes that surface current, clears framebuffer 0 at the
 * render loop's size, draws all augmentations through the controller and reads the result with
 * GLESHelper. All of this runs under sLock, so the draw does not overlap teardown. The callback is
 * called once, outside the lock, with either a Screenshot or an error.
 */
package ralbetor;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.rentatix.aurasmasdk.ScreenshotInfo;
import com.rentatix.aurasmasdk.errors.RentatixErrorType;
import com.rentatix.aurasmasdk.errors.RentatixException;
import com.rentatix.aurasmasdk.jni.GLESHelper;

import javax.microedition.khronos.egl.EGL10;

final class ScreenshotTask implements Runnable {
    final EglRenderer renderer;
    final int token;
    final ScreenshotInfo info;
    final ResultCallback<Screenshot> callback;

    ScreenshotTask(EglRenderer renderer, int token, ScreenshotInfo info, ResultCallback<Screenshot> callback) {
        this.renderer = renderer;
        this.token = token;
        this.info = info;
        this.callback = callback;
    }

    @Override
    public final void run() {
        Bitmap bitmap = null;
        RentatixException rentatixError = null;
        // Only the first surface is used, whatever token was given; an empty list, or a first
        // surface without an EGL surface, reports NO_LAYERS_TO_DRAW_SCREENSHOT.
        if (renderer.surfaces.size() > 0 && this.renderer.surfaces.get(0).hasValidSurface()) {
            boolean drawResult;
            synchronized (GLRenderer.sLock) {
                renderer.egl.eglMakeCurrent(renderer.eglDisplay, this.renderer.surfaces.get(0).eglSurface, this.renderer.surfaces.get(0).eglSurface, renderer.eglContext);
                // clear the framebuffer
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, renderer.framebuffers[0]);
                GLES20.glViewport(0, 0, renderer.renderLoop.width, renderer.renderLoop.height);
                GLES20.glClearColor(0, 0, 0, 0);
                GLES20.glClearDepthf(1.0f);
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

                drawResult = renderer.controller.drawAllAugmentations();

                if (drawResult) {
                    // Read at the render loop's width and height, matching the viewport set above.
                    bitmap = GLESHelper.drawLatestBitmap(token, renderer.renderLoop.width, renderer.renderLoop.height);
                    GLES20.glFinish();
                    renderer.egl.eglMakeCurrent(renderer.eglDisplay, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
                } else {
                    rentatixError = new RentatixException(null, null, RentatixErrorType.CANNOT_DRAW_SCREENSHOT);
                }
            }
            // bitmap is used only when drawResult is true, so a failed draw passes null with
            // CANNOT_DRAW_SCREENSHOT.
            callback.onResult(drawResult ? new Screenshot(bitmap, info) : null, rentatixError);
        } else {
            callback.onResult(null, new RentatixException(null, null, RentatixErrorType.NO_LAYERS_TO_DRAW_SCREENSHOT));
        }
    }
}

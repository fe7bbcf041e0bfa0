/*
 * Renders to screen like its parent and, while recording, draws each content frame a second time
 * into the recorder's EGL surface using framebuffer 1. startRecording builds and starts the
 * recorder with the renderer's EGL objects and then sets recording. onFrameReady, on the render
 * thread, checks that flag under lock. stopRecording clears it under lock before draining and
 * releasing the recorder. The callback receives a start error, the output path or an
 * empty-recording error.
 */
package ralbetor;

import android.content.Context;
import android.opengl.GLES20;

import com.rentatix.aurasmasdk.ARController;
import com.rentatix.aurasmasdk.errors.RentatixErrorType;
import com.rentatix.aurasmasdk.errors.RentatixException;

/**
 * Renderer that can record the rendered frames to a video.
 */
final public class VideoRenderer extends EglRenderer {
    private SurfaceRecorder recorder;
    private ResultCallback<String> callback;
    private boolean recording;
    /**
     * Static, so every VideoRenderer instance shares this one monitor.
     */
    private static final Object lock = new Object();

    public VideoRenderer(ARController controller, Context context) throws RentatixException {
        super(controller, context);
    }

    @Override
    protected int getFramebufferCount() {
        // Index 0 is used for the screen, index 1 for the video frame in onFrameReady.
        return 2;
    }

    @Override
    protected void onFrameReady() {
        synchronized (lock) {
            if (recording) {
                // The recorder's surface becomes current on the shared context; drawSurfaces makes
                // each surface current again before drawing.
                recorder.eglSurface.makeCurrent(egl, eglDisplay, eglContext);

                recorder.drainEncoder(false);  // drain pending encoder output

                // clear the video buffer during video render
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffers[1]);
                GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 1);
                GLES20.glViewport(0, 0, recorder.getWidth(), recorder.getHeight());
                GLES20.glClearColor(0, 0, 0, 0);
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

                controller.drawAllAugmentations();

                recorder.eglSurface.swapBuffers(egl, eglDisplay);
            }
        }
    }

    @Override
    public void startRecording(ResultCallback<String> resultCallback) {
        callback = resultCallback;
        // Sized from the renderer's width and height at the time of the call.
        recorder = new SurfaceRecorder(width, height);

        try {
            recorder.start(context, egl, eglDisplay, eglConfig);
            synchronized (lock) {
                // Set only after start succeeds, so onFrameReady never uses a recorder that failed
                // to start.
                recording = true;
            }
        } catch (IllegalStateException e) {
            // terminate encoding
            recorder.release(egl, eglDisplay);
            resultCallback.onResult(null, new RentatixException("MediaCodec cannot be initialised", e, RentatixErrorType.VIDEO_RECORD_CODEC_EXCEPTION));
        } catch (Exception e) {
            recorder.release(egl, eglDisplay);
            resultCallback.onResult(null, new RentatixException("Cannot start recording", e, RentatixErrorType.VIDEO_RECORD_CODEC_EXCEPTION));
        }
    }

    @Override
    public void stopRecording() {
        synchronized (lock) {
            if (!recording) return;
            recording = false;
        }

        try {
            // Runs outside lock; recording is already false, so onFrameReady no longer uses the
            // recorder. The recorder is released even when the drain fails.
            try {
                recorder.drainEncoder(true);  // drain the remaining encoder output
            } finally {
                recorder.release(egl, eglDisplay);
            }
        } catch (IllegalStateException e) {
            // A drain or release failure is reported as an empty recording, and no output path is
            // sent.
            if (callback != null) {
                callback.onResult(null, new RentatixException("Recording is empty", e, RentatixErrorType.VIDEO_RECORD_EXCEPTION));
            }
            return;
        }
        if (callback != null) {
            callback.onResult(recorder.getOutputPath(), null);
        }
    }

}

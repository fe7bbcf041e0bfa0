/*
 * Renderer for devices without video recording: it uses one framebuffer, does nothing after a
 * drawn frame, and answers every recording request with
 * VIDEO_RECORD_NOT_SUPPORTED_ANDROID_VERSION.
 */
package ralbetor;

import android.content.Context;

import com.rentatix.aurasmasdk.ARController;
import com.rentatix.aurasmasdk.errors.RentatixErrorType;
import com.rentatix.aurasmasdk.errors.RentatixException;

/** Renderer for devices that cannot record video; recording requests report an error.
 */
final public class NoVideoRenderer extends EglRenderer {
    private ResultCallback<String> callback;
    public NoVideoRenderer(ARController controller, Context context) throws RentatixException
    {
        super(controller, context);
    }


    @Override
    protected int getFramebufferCount() {
        // EglRenderer calls this during its field initialisation, so it returns a constant.
        return 1;
    }

    @Override
    protected void onFrameReady() {
    }

    @Override
    public void startRecording(ResultCallback<String> resultCallback) {
        // Kept so stopRecording can report the same error; a stopRecording before any start does
        // nothing.
        callback = resultCallback;
        callback.onResult(null, new RentatixException("This devices android version id too low for video recording", null, RentatixErrorType.VIDEO_RECORD_NOT_SUPPORTED_ANDROID_VERSION));
    }

    @Override
    public void stopRecording() {
        if (callback != null)
        {
            callback.onResult(null, new RentatixException("This devices android version id too low for video recording", null, RentatixErrorType.VIDEO_RECORD_NOT_SUPPORTED_ANDROID_VERSION));
        }
    }
}

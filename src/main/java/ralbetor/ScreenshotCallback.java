/*
 * Handles the result of a screenshot capture for AurViewActivity. On success it adds the
 * configured watermark to the bitmap and writes it as a JPEG at quality 85. The file gets a random
 * UUID name under tmp on external storage, and ScreenshotLaunchRunnable is then posted with its
 * path. If the capture failed or the file can't be written, it logs and posts
 * ScreenshotFailedRunnable instead.
 */
package ralbetor;

import android.graphics.Bitmap;
import android.os.Environment;

import com.rentatix.aurasmaplugin.AurViewActivity;
import com.rentatix.aurasmaplugin.CustomisableResource;
import com.rentatix.aurasmasdk.errors.RentatixException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

public final class ScreenshotCallback implements ResultCallback {
    final AurViewActivity activity;

    public ScreenshotCallback(AurViewActivity activity) {
        this.activity = activity;
    }

    @Override // ResultCallback
    public final void onResult(Object result, Throwable th) {
        handleScreenshot((Screenshot) result, th);
    }

    private void handleScreenshot(Screenshot screenshot, Throwable th) {
        // Errors carrying an Rentatix error type are logged with that type; all failures fall
        // through to the failure runnable.
        if (th != null) {
            if (th instanceof RentatixException) {
                RentatixException rentatixException = (RentatixException) th;
                AurViewActivity.getLogger().error("Taking screenshot failed! Error type: " + rentatixException.getErrorType(), th);
            } else {
                AurViewActivity.getLogger().error("Taking screenshot failed!", th);
            }
        } else {
            File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/tmp/");
            if (!file.isDirectory()) {
                // The result of mkdirs is not checked; if the directory is missing,
                // FileOutputStream throws an IOException, which leads to the failure path.
                file.mkdirs();
            }
            try {
                // Example path: the external storage root followed by /tmp/ and a random UUID,
                // such as .../tmp/<uuid>.jpg.
                String path = file.getPath() + "/" + UUID.randomUUID().toString() + ".jpg";
                FileOutputStream fileOutputStream = new FileOutputStream(path);
                ScreenshotUtils.addWatermark(activity, screenshot.getBitmap(), AurViewActivity.getCustomOptions(activity).getResourceValue(CustomisableResource.watermarkImage)).compress(Bitmap.CompressFormat.JPEG, 85, fileOutputStream);
                fileOutputStream.close();
                activity.runOnUiThread(new ScreenshotLaunchRunnable(this, screenshot, path));
                // Returning here skips the failure runnable below, which every other path reaches.
                return;
            } catch (IOException e) {
                AurViewActivity.getLogger().error("Unable to make file for saving screenshot.", e);
            }
        }
        activity.runOnUiThread(new ScreenshotFailedRunnable(this));
    }
}

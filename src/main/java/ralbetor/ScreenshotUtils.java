package ralbetor;

import com.rentatix.aurasmaplugin.CustomOptions;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;

import com.rentatix.skinned.templateapp4.R;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

public final class ScreenshotUtils {

    private static final TagLogger logger = new TagLogger("ScreenshotWatermark");

    /**
     * Returns the screenshot unchanged when it is null or resource is -1; 0 selects the default
     * overlay, any other value is a drawable id.
     */
    public static Bitmap addWatermark(Context context, Bitmap screenshot, int resource) {
        Bitmap watermarked = screenshot;

        if (screenshot == null) {
            logger.error("There is no image to watermark.");
        } else if (resource != CustomOptions.DISABLED) {
            // Load the watermark overlay Bitmap
            Bitmap watermark = null;
            if (resource == CustomOptions.DEFAULT) {
                watermark = BitmapFactory.decodeResource(context.getResources(), R.drawable.rentatix_screenshot_overlay);
            } else {
                // Load custom watermark.
                watermark = BitmapFactory.decodeResource(context.getResources(), resource);
            }

            // We'll take the image itself into account for watermarking purposes.
            watermarked = Bitmap.createBitmap(screenshot.getWidth(), screenshot.getHeight(), screenshot.getConfig());
            Canvas watermarkedCanvas = new Canvas(watermarked);

            // Copy in the image
            watermarkedCanvas.drawBitmap(screenshot, 0, 0, null);
            
            // Set up transformation matrix for mapping watermark onto image:
            // 1. Position image literally in upper-left outside the watermark image.
            // 2. Scale to be full width of image-to-be-watermarked.
            // 3. Position so that full-scale, full-size watermark image is properly placed.
            Matrix matrix = new Matrix();
            // Maps the watermark's bottom-right corner to the screenshot's bottom-right and scales
            // to full width. For a 1080x1920 screenshot and a 540x200 mark: scale 2, corner (0,0)
            // lands at (0,1520), so the mark covers the bottom 400 pixels.
            matrix.preTranslate(-watermark.getWidth(), -watermark.getHeight());
            float scale = (float) screenshot.getWidth() / (float) watermark.getWidth();
            matrix.postScale(scale, scale);
            matrix.postTranslate(screenshot.getWidth(), screenshot.getHeight());

            // Stamp in the watermark
            watermarkedCanvas.drawBitmap(watermark, matrix, null);
        }
        
        return watermarked;
    }

    /**
     * Does nothing when the source is missing; an existing destination is overwritten.
     */
    public static void copyFile(final java.io.File src, final java.io.File dst) throws IOException {
        if (src.exists()) {
            FileChannel from = new FileInputStream(src).getChannel();
            FileChannel to = null;
            try {
                to = new FileOutputStream(dst).getChannel();
                if ((to != null) && (from != null)) {
                    to.transferFrom(from, 0, from.size());
                }
            } finally {
                if (from != null) {
                    from.close();
                }
                if (to != null) {
                    to.close();
                }
            }
        }
    }
}

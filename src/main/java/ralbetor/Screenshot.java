package ralbetor;

import android.graphics.Bitmap;

import com.rentatix.aurasmasdk.ScreenshotInfo;
import com.rentatix.aurasmasdk.annotations.KeepFullSDK;

/**
 * Screenshot with metadata
 * 
 */
@KeepFullSDK
public final class Screenshot {

    /**
     * An immutable pair of the image and its info.
     */
    private final Bitmap bitmap;
    private final ScreenshotInfo info;

    public Screenshot(Bitmap bitmap, ScreenshotInfo info) {
        this.bitmap = bitmap;
        this.info = info;
    }

    /**
     * @return the screenshot info object
     */
    public final ScreenshotInfo getInfo() {
        return info;
    }

    /**
     * @return the screenshot as bitmap
     */
    @KeepFullSDK
    public final Bitmap getBitmap() {
        return bitmap;
    }
}

/*
 * Lets Android's Parcel machinery recreate ScreenshotInfo objects: createFromParcel and newArray
 * each delegate to a private static helper that does the typed work.
 */
package ralbetor;

import android.os.Parcel;
import android.os.Parcelable;

import com.rentatix.aurasmasdk.ScreenshotInfo;

/**
 * Creates ScreenshotInfo instances from a Parcel.
 */
public final class ScreenshotInfoCreator implements Parcelable.Creator {
    private static ScreenshotInfo createScreenshotInfo(Parcel source) {
        return new ScreenshotInfo(source);
    }

    private static ScreenshotInfo[] createScreenshotInfoArray(int size) {
        return new ScreenshotInfo[size];
    }

    @Override
    public Object createFromParcel(Parcel source) {
        return ScreenshotInfoCreator.createScreenshotInfo(source);
    }

    /**
     * The array's runtime type is ScreenshotInfo[], with every slot null until filled.
     */
    @Override
    public Object[] newArray(int size) {
        return ScreenshotInfoCreator.createScreenshotInfoArray(size);
    }
}

/*
 * Stand-in for the native AR engine (stubs/engine): the engine is a renderer and tracker that is
 * not rebuilt here. These Robolectric shadows replace its natives so the Java code runs.
 */
package standin.engine;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.rentatix.aurasmasdk.jni.GLESHelper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The renderer's read-back: the latest frame is a plain grey picture of the view's size. */
@Implements(GLESHelper.class)
public class ShadowGLESHelper {

    @Implementation
    protected static Bitmap drawLatestBitmap(int rotation, int width, int height) {
        Bitmap frame = Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.GRAY);
        return frame;
    }
}

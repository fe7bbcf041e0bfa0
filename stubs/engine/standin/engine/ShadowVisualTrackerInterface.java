/*
 * Stand-in for the native AR engine (stubs/engine): the engine is a renderer and tracker that is
 * not rebuilt here. These Robolectric shadows replace its natives so the Java code runs.
 */
package standin.engine;

import com.rentatix.aurasmasdk.jni.VisualTrackerInterface;
import com.rentatix.aurasmasdk.jni.interfaces.DetectionHandler;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The visual tracker: it counts the frames it is fed and the detached auras it is told to stop, and keeps who matches in the cloud. */
@Implements(VisualTrackerInterface.class)
public class ShadowVisualTrackerInterface {

    @Implementation
    protected void setServerDetectionRequestHandler(DetectionHandler handler) {
        Engine.detectionHandler = handler;
    }

    @Implementation
    protected void stopDetachedAura() {
        Engine.detachedAurasStopped++;
    }

    @Implementation
    protected void updateTracker(byte[] imageData, int width, int height, boolean portrait, double stamp) {
        Engine.frames++;
    }
}

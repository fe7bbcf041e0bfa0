/*
 * Stand-in for the native AR engine (stubs/engine): the engine is a renderer and tracker that is
 * not rebuilt here. These Robolectric shadows replace its natives so the Java code runs.
 */
package standin.engine;

import com.rentatix.aurasmasdk.jni.AugmentationEventQueue;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;

/** The queue the augmentations' events go through; the newest queue is the one events reach. */
@Implements(AugmentationEventQueue.class)
public class ShadowAugmentationEventQueue {

    @Implementation
    protected void init() {
        Engine.augmentationHandlers = new ArrayList<>();
    }

    @Implementation
    protected void addCallback(long callbackContainer) {
        Object container = Handles.get(callbackContainer);
        if (container instanceof ShadowAugmentationCallbackContainer) {
            Engine.augmentationHandlers.add(((ShadowAugmentationCallbackContainer) container).handler);
        }
    }
}

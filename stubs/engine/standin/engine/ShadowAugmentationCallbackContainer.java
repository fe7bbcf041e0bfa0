/*
 * Stand-in for the native AR engine (stubs/engine): the engine is a renderer and tracker that is
 * not rebuilt here. These Robolectric shadows replace its natives so the Java code runs.
 */
package standin.engine;

import com.rentatix.aurasmasdk.jni.AugmentationCallbackContainer;
import com.rentatix.aurasmasdk.jni.interfaces.AugmentationEventHandler;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

/** The container of a handler the event queue sends augmentation events to. */
@Implements(AugmentationCallbackContainer.class)
public class ShadowAugmentationCallbackContainer {
    @RealObject
    private AugmentationCallbackContainer realContainer;
    AugmentationEventHandler handler;

    @Implementation
    protected void init(AugmentationEventHandler eventHandler, long auraStore) {
        this.handler = eventHandler;
        ReflectionHelpers.setField(realContainer, "augmentationCallback", Handles.register(this));
    }

    @Implementation
    protected void destroyNative() {
        Engine.augmentationHandlers.remove(handler);
    }
}

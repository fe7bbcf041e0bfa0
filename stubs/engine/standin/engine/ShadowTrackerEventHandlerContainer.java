/*
 * Stand-in for the native AR engine (stubs/engine): the engine is a renderer and tracker that is
 * not rebuilt here. These Robolectric shadows replace its natives so the Java code runs.
 */
package standin.engine;

import com.rentatix.aurasmasdk.jni.TrackerEventHandlerContainer;
import com.rentatix.aurasmasdk.jni.interfaces.TrackerEventHandler;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

/** The container of the handler the engine sends tracker events to. */
@Implements(TrackerEventHandlerContainer.class)
public class ShadowTrackerEventHandlerContainer {
    @RealObject
    private TrackerEventHandlerContainer realContainer;

    @Implementation
    protected void init(TrackerEventHandler eventHandler) {
        ReflectionHelpers.setField(realContainer, "trackerEventHandler", Handles.register(realContainer));
        Engine.trackerHandler = eventHandler;
    }
}

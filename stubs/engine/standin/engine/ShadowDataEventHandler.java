/*
 * Stand-in for the native AR engine (stubs/engine): the engine is a renderer and tracker that is
 * not rebuilt here. These Robolectric shadows replace its natives so the Java code runs.
 */
package standin.engine;

import com.rentatix.aurasmasdk.jni.DataEventHandler;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

/** The handler through which the engine asks Java for data. */
@Implements(DataEventHandler.class)
public class ShadowDataEventHandler {
    @RealObject
    private DataEventHandler realHandler;

    @Implementation
    protected void init() {
        ReflectionHelpers.setField(realHandler, "dataEventHandler", Handles.register(realHandler));
    }

    @Implementation
    protected void destroyNative() {
    }
}

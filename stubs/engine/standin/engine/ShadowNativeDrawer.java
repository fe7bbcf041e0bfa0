/*
 * Stand-in for the native AR engine (stubs/engine): the engine is a renderer and tracker that is
 * not rebuilt here. These Robolectric shadows replace its natives so the Java code runs.
 */
package standin.engine;

import com.rentatix.aurasmasdk.jni.NativeDrawer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

/** The renderer's drawer: it draws the auras the engine says are shown. */
@Implements(NativeDrawer.class)
public class ShadowNativeDrawer {

    @Implementation
    protected List<String> getDrawnAuraIds() {
        return new ArrayList<>(Engine.drawnAuraIds);
    }

    @Implementation
    protected boolean drawAugmentations(int viewIndex, boolean first) {
        return true;
    }
}

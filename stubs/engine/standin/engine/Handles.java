/*
 * Stand-in for the native AR engine (stubs/engine): the engine is a renderer and tracker that is
 * not rebuilt here. These Robolectric shadows replace its natives so the Java code runs.
 */
package standin.engine;

import java.util.HashMap;
import java.util.Map;

/**
 * The native handles the stand-in gives out: each wrapper's handle field gets a number that leads
 * back to the wrapper, as a pointer leads to the native object.
 */
public final class Handles {
    private static final Map<Long, Object> objects = new HashMap<>();
    private static long next = 1;

    private Handles() {
    }

    static synchronized long register(Object object) {
        objects.put(next, object);
        return next++;
    }

    @SuppressWarnings("unchecked")
    public static synchronized <T> T get(long handle) {
        return (T) objects.get(handle);
    }
}

/*
 * Stand-in for the native AR engine (stubs/engine): the engine is a renderer and tracker that is
 * not rebuilt here. These Robolectric shadows replace its natives so the Java code runs.
 */
package standin.engine;

import com.rentatix.aurasmasdk.RentatixContext;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The context's natives. The stand-in cannot check a bundle's signature with the maker's key: it
 * accepts any signature that is there.
 */
@Implements(RentatixContext.class)
public class ShadowRentatixContext {
    private boolean destroyed;

    @Implementation
    protected void destroyNative() {
        destroyed = true;
    }

    @Implementation
    protected boolean validateDataSignature(byte[] data, byte[] signature) {
        return signature != null && signature.length > 0;
    }

    public boolean isDestroyed() {
        return destroyed;
    }
}

/*
 * Stand-in for the native AR engine (stubs/engine): the engine is a renderer and tracker that is
 * not rebuilt here. These Robolectric shadows replace its natives so the Java code runs.
 */
package standin.engine;

import com.rentatix.aurasmasdk.jni.LicenseReader;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.security.KeyException;

/** The engine's licence reader. The stand-in has no licence to check against: it refuses all. */
@Implements(LicenseReader.class)
public class ShadowLicenseReader {

    @Implementation
    protected Object getLicenseData(String licenseLocation, byte[] defaultLicense, String keyId, boolean autorenew)
            throws KeyException {
        throw new KeyException("The engine stand-in accepts no licence");
    }
}

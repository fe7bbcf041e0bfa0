package com.rentatix.aurasmasdk.jni;

import ralbetor.NativeBase;

import com.rentatix.aurasmasdk.annotations.JniWrapper;
import com.rentatix.aurasmasdk.errors.RentatixErrorType;
import com.rentatix.aurasmasdk.errors.RentatixException;

import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

/**
 * Allows only one native shader cache at a time, using a one-permit semaphore across acquire and
 * release.
 */
@JniWrapper
public class ShaderCache extends NativeBase {
	private static final Semaphore cacheLock = new Semaphore(1);
	
    public static void acquireCache() throws RentatixException {
		try {
			// Waits up to 2 seconds for the previous cache to be released before giving up.
			if (!cacheLock.tryAcquire(2000, TimeUnit.MILLISECONDS)){
				throw new RentatixException(
						"Unable to create a shader cache whilst another shader cache is active. "
						+ "Timed out waiting for destruction.", 
						null, RentatixErrorType.TRACKER_NOT_RELEASED);
			}
		} catch (InterruptedException e) {
			throw new RentatixException(
					"Exception thrown getting shader cache.", e,
					RentatixErrorType.TRACKER_NOT_RELEASED);
			
		}
		// Extra releaseCache calls can push the permit count above one; draining it keeps a second
		// acquire blocked.
		cacheLock.drainPermits(); // Ensure that 
		// the permit count is definitely set to zero (in case of multiple releases).
        try {
        	init();
        } catch (Exception e) {
        	// Any init failure surfaces as an RentatixException, but the permit stays taken, so
        	// releaseCache is still needed.
        	throw new RentatixException(e.getMessage(), e, RentatixErrorType.TRACKER_NOT_RELEASED);
        }
    }

    public static synchronized void releaseCache() {
        shutdown();
        cacheLock.release();
    }

    private static native void init() throws Exception;
    private static native void shutdown();
}

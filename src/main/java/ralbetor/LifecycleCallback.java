package ralbetor;

import com.rentatix.aurasmasdk.errors.RentatixException;

/**
 * Paired hooks, begin then end; either may fail with RentatixException.
 */
public interface LifecycleCallback {
    void begin() throws RentatixException;
    void end() throws RentatixException;
}

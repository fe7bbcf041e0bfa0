package ralbetor;

import com.rentatix.aurasmasdk.AuthState;
import com.rentatix.aurasmasdk.annotations.KeepBasicSDK;

/**
 * Listener that is called when the AuthState changes.
 */
@KeepBasicSDK
public interface AuthStateListener {
    /**
     * Called when an AuthState has changed.
     *
     * @param authState the new AuthState value
     */
    @KeepBasicSDK
    void onAuthStateChanged(AuthState authState);
}

package ralbetor;

/**
 * Notified so the app can sign in again when the stored tokens can no longer be used.
 */
public interface InvalidGrantListener {

    /**
     * Called when a request fails because of an invalid grant or a missing access or refresh token.
     */
    void onInvalidGrant();

}

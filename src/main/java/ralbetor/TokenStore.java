/*
 * Holds the client credentials and the current access and refresh tokens, and mirrors the tokens
 * into the "RentatixSDK" shared preferences so loadTokens can restore them later. Requests get
 * Bearer or Basic authorization headers from it. refreshAccessToken trades the refresh token for
 * new ones and lets callers that saw the same pending refresh share a single request.
 */
package ralbetor;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.rentatix.aurasmasdk.RentatixContext;
import com.rentatix.aurasmasdk.errors.RentatixErrorCategory;
import com.rentatix.aurasmasdk.errors.RentatixErrorType;
import com.rentatix.aurasmasdk.errors.RentatixException;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.concurrent.ExecutionException;

/**
 * Interaction with and storage of the AuthTokens.
 */
public final class TokenStore {

    protected static final TagLogger LOG = new TagLogger("TokenStore");
    private final String clientId;
    private final String clientSecret;
    private final RentatixContext context;
    private String accessToken;
    private String refreshToken;
    /**
     * Latest refresh future, also used as a marker: a caller passes the value it last read, and a
     * refresh runs only if nothing has replaced it. It is null at the start and after a failed
     * refresh.
     */
    private RequestFuture<HashMap<String, String>> pendingRefresh;

    TokenStore(RentatixContext context, String clientId, String clientSecret) {
        this.context = context;
        this.clientId = clientId;
        this.clientSecret = clientSecret;
    }

    public final void saveTokens(String accessToken, String refreshToken) {
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
        persistTokens();
    }

    private void persistTokens() {
        SharedPreferences.Editor edit = context.getContext().getSharedPreferences("RentatixSDK",
                Context.MODE_PRIVATE).edit();
        // A null token removes its key, so a later loadTokens reads null instead of an old value.
        if (refreshToken != null) {
            edit.putString("RentatixRefreshToken", refreshToken);
        } else {
            edit.remove("RentatixRefreshToken");
        }

        if (accessToken != null) {
            edit.putString("RentatixAccessToken", accessToken);
        } else {
            edit.remove("RentatixAccessToken");
        }

        edit.commit();
    }

    public final void loadTokens() {
        SharedPreferences sharedPreferences = context.getContext().getSharedPreferences(
                "RentatixSDK", Context.MODE_PRIVATE);
        String storedAccessToken = sharedPreferences.getString("RentatixAccessToken", null);
        String storedRefreshToken = sharedPreferences.getString("RentatixRefreshToken", null);
        // The in-memory tokens are overwritten even when the stored ones are missing, which leaves
        // them null.
        accessToken = storedAccessToken;
        refreshToken = storedRefreshToken;
    }

    public final RequestFuture getPendingRefresh() {
        return pendingRefresh;
    }

    /**
     * Synchronously requests new tokens with the refresh token, unless the given future is no
     * longer the pending refresh.
     */
    public final synchronized void refreshAccessToken(RequestFuture requestFuture)
            throws RentatixException {
        // Example: threads A and B both read F0. A enters, sets the marker to F1 and refreshes. B
        // then enters with F0, sees F1 and returns without a second request, keeping A's tokens.
        if (pendingRefresh == requestFuture) {
            if (refreshToken != null) {
                RefreshTokenRequest refreshTokenRequest = new RefreshTokenRequest(refreshToken);
                pendingRefresh = context.getSessionInfo().submit(refreshTokenRequest);
                try {
                    HashMap<String, String> result = pendingRefresh.get();
                    accessToken = result.get("access_token");
                    // If the response lacks refresh_token, this field becomes null and saveTokens
                    // removes the stored key.
                    refreshToken = result.get("refresh_token");

                    saveTokens(accessToken, refreshToken);
                } catch (InterruptedException e) {
                    LOG.error("InterruptedException when refreshing token", e);
                    throw new RentatixException("Error refreshing token", e,
                            RentatixErrorType.INTERRUPTED_ERROR);
                } catch (ExecutionException e) {
                    // Clearing the marker lets the next caller that read null start a new refresh.
                    pendingRefresh = null;
                    final Throwable cause = e.getCause();
                    LOG.error("Exception when refreshing token", cause);

                    // clear any invalid refresh/access tokens
                    if (cause instanceof RentatixException) {
                        RentatixErrorType errorType = ((RentatixException) cause).getErrorType();
                        // An OAuth error, or a server error that will not recover, wipes both
                        // tokens from memory and preferences. getAuthorizationHeader and the next
                        // refresh then throw their null-token errors.
                        if (RentatixErrorCategory.OAuthError.equals(errorType.getCategory()) ||
                                RentatixErrorCategory.ServerErrorWillNotRecover.equals(errorType.getCategory())) {
                            saveTokens(null, null);
                        }

                        // rethrow
                        throw (RentatixException) cause;
                    }

                    // Errors other than RentatixException are wrapped as a server error.
                    throw new RentatixException("Error refreshing token", cause, RentatixErrorType.SERVER_ERROR);
                }
            } else {
                // no refresh token
                throw new RentatixException(null, new NullPointerException("Unable to attempt a " +
                        "refresh token request without a request token."), RentatixErrorType.REFRESH_TOKEN_IS_NULL);
            }
        }

    }

    public final String getAuthorizationHeader() throws RentatixException {
        // Example: token abc123 gives "Bearer abc123". A null token throws ACCESS_TOKEN_IS_NULL,
        // one of the types RentatixRequestListener passes to the invalid-grant listener.
        if (accessToken != null) {
            return String.format("Bearer %1$s", accessToken);
        }

        // no access token
        throw new RentatixException(null, new NullPointerException("Unable to attempt a " +
                "refresh token request without a request token."), RentatixErrorType.ACCESS_TOKEN_IS_NULL);
    }

    public final String getBasicAuthHeader() throws UnsupportedEncodingException {
        byte[] credentials = String.format("%1$s:%2$s", clientId, clientSecret).getBytes("UTF-8");
        String value = Base64.encodeToString(credentials, Base64.NO_WRAP);
        // %1s only sets a minimum width of one, so the Base64 value is used unchanged, for example
        // "YXBwOnMz" for client id app and secret s3. NO_WRAP keeps it on one line.
        return String.format("Basic %1s", value);
    }

}

/*
 * URL-encoded request to /token on the OAuth server that trades a refresh token for new tokens.
 * TokenStore.refreshAccessToken reads access_token and refresh_token from the string map it
 * returns.
 */
package ralbetor;

import com.rentatix.aurasmasdk.http.ServerType;
import com.fasterxml.jackson.databind.type.TypeFactory;

import java.util.HashMap;

final class RefreshTokenRequest extends UrlEncodedRequest<HashMap<String, String>> {

    RefreshTokenRequest(String refreshToken) {
        super(TypeFactory.defaultInstance()
                .constructMapType(HashMap.class, String.class, String.class));
        setServerType(ServerType.OAUTH);
        setPath("/token");
        addPostParam("grant_type", "refresh_token");
        addPostParam("refresh_token", refreshToken);
    }

}

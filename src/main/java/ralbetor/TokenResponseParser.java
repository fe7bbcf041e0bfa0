/*
 * Parses a token response's JSON body into a string map. When the X-Rentatix-User header is
 * present, its value is added under "AuramsaUserId", the key AuthTokenCallback reads as the user
 * id; without the header that key is absent.
 */
package ralbetor;

import com.fasterxml.jackson.databind.type.TypeFactory;

import java.util.HashMap;

public final class TokenResponseParser extends UrlEncodedRequest<HashMap<String, String>> {

    @Override
    public final HashMap<String, String> parseResponse(HttpResponse response) throws Exception {
        return parseTokenMap(response);
    }

    public TokenResponseParser() {
        super(TypeFactory.defaultInstance()
                .constructMapType(HashMap.class, String.class, String.class));
    }

    private static HashMap<String, String> parseTokenMap(HttpResponse response) throws Exception {
        // Unlike JsonRequest, there is no 304 check here, so the body is always parsed.
        HashMap<String, String> tokenResponseMap = MAPPER.readValue(response.openStream(),
                TypeFactory.defaultInstance().constructMapType(HashMap.class, String.class, String.class));
        if (response.getHeader("X-Rentatix-User") != null) {
            tokenResponseMap.put("AuramsaUserId", response.getHeader("X-Rentatix-User"));
        }
        return tokenResponseMap;
    }

}

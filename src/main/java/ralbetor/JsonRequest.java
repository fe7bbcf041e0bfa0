/*
 * Abstract base for requests whose response body is JSON. parseResponse reads the stream with the
 * shared mapper into javaType, and a 304 returns null instead of being parsed.
 */
package ralbetor;

import com.fasterxml.jackson.databind.JavaType;

import java.net.HttpURLConnection;

public abstract class JsonRequest<RESULTTYPE> extends ApiRequest<RESULTTYPE> {

    /**
     * GetJsonWithHeadersRequest also reads this directly when it parses the body itself.
     */
    final JavaType javaType;

    public JsonRequest(JavaType javaType) {
        this.javaType = javaType;
    }

    @Override
    public RESULTTYPE parseResponse(HttpResponse response) throws Exception {
        Object result;
        if (response.getStatusCode() == HttpURLConnection.HTTP_NOT_MODIFIED) {
            // not modified: no body to parse
            result = null;
        } else {
            result = MAPPER.readValue(response.openStream(), this.javaType);
        }
        return (RESULTTYPE) result;
    }
}

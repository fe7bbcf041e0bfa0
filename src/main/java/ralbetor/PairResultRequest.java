/*
 * Form-encoded JSON request whose parsed result is a Pair of the deserialized body and all
 * response headers, so callers also receive the header values.
 */
package ralbetor;

import android.util.Pair;

import com.fasterxml.jackson.databind.JavaType;

import java.util.List;
import java.util.Map;

public class PairResultRequest<RESULTTYPE> extends UrlEncodedRequest {
    public PairResultRequest(JavaType responseType) {
        super(responseType);
    }

    @Override
    public final Object parseResponse(HttpResponse httpResponse) throws Exception {
        return parsePairResponse(httpResponse);
    }

    private android.util.Pair<RESULTTYPE, Map<String, List<String>>> parsePairResponse(HttpResponse response) throws Exception {
        // A 304 response carries no body to parse, so the first element is null and only the
        // headers are returned.
        if (response.getStatusCode() == 304) {
            return new android.util.Pair<RESULTTYPE, Map<String, List<String>>>(null, response.getHeaders());
        }
        // Otherwise the body is read with the shared MAPPER into the response type given to the
        // constructor.
        return new android.util.Pair<>(MAPPER.readValue(response.openStream(), javaType), response.getHeaders());
    }
}

/*
 * GET request whose result is a Pair of the parsed JSON body and all response headers. The type
 * parameter is not passed to the superclass, so parseResponse returns a plain Object.
 */
package ralbetor;

import android.util.Pair;

import com.fasterxml.jackson.databind.JavaType;

import java.net.HttpURLConnection;
import java.util.List;
import java.util.Map;

public final class GetJsonWithHeadersRequest<TYPE> extends GetJsonRequest {

    @Override
    public final Object parseResponse(HttpResponse response) throws Exception {
        return parsePairResponse(response);
    }

    private GetJsonWithHeadersRequest(JavaType javaType) {
        super(javaType);
        setMethod("GET");
    }

    public GetJsonWithHeadersRequest(Class typeParameterClass) {
        this(TYPE_FACTORY.constructType(typeParameterClass));
    }

    private Pair<TYPE, Map<String, List<String>>> parsePairResponse(HttpResponse response) throws Exception {
        TYPE result;

        // A 304 gives a null body, but the headers are still returned with it.
        if (response.getStatusCode() == HttpURLConnection.HTTP_NOT_MODIFIED) {
            // not modified: no body to parse
            result = null;
        } else {
            result = MAPPER.readValue(response.openStream(), this.javaType);
        }

        return new Pair<TYPE, Map<String, List<String>>>(result, response.getHeaders());
    }
}

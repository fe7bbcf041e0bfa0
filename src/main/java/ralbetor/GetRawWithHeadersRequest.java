/*
 * GET request returning a Pair of the raw body bytes and all response headers. For a 304 no body
 * is read, and the pair holds null bytes with the headers. Otherwise the bytes are read in full
 * and checked against Content-Length, as in GetRawRequest.
 */
package ralbetor;

import android.util.Pair;

import java.io.StreamCorruptedException;
import java.net.HttpURLConnection;
import java.util.List;
import java.util.Map;

public final class GetRawWithHeadersRequest extends ApiRequest<Pair<byte[], Map<String, List<String>>>> {

    @Override
    protected final Pair<byte[], Map<String, List<String>>> parseResponse(HttpResponse response) throws Exception {
        return parseBytesWithHeaders(response);
    }

    public GetRawWithHeadersRequest() {
        setMethod("GET");
    }

    @Override
    protected final void writeBody(HttpRequest request) throws Exception {
        throw new RuntimeException("Attempt to write to output stream body was " +
                "made in Request extending GetRawRequest");
    }

    private Pair<byte[], Map<String, List<String>>> parseBytesWithHeaders(HttpResponse response) throws Exception {
        // A 304 has no body; its Content-Length, if any, is that of the cached representation.
        byte[] dataBytes = response.getStatusCode() == HttpURLConnection.HTTP_NOT_MODIFIED ? null
                : StreamUtils.readAllBytes(response.openStream());

        // The null check keeps a 304 out of the length comparison: its header can give a cached
        // size such as 5000 while nothing was read.
        if (dataBytes != null && response.getHeader("Content-Length") != null) {
            if (dataBytes.length != Integer.parseInt(response.getHeader("Content-Length"))) {
                LOG.error("File request failed due to content length not matching: " +
                        getPath() + ", dataLength = " + dataBytes.length +
                        ", Content-Length in header: " + response.getHeader("Content-Length"));
                throw new StreamCorruptedException("Response content length does not match");
            }
        }

        if (response.getStatusCode() == HttpURLConnection.HTTP_NOT_MODIFIED) {
            // not modified: no data is returned
            dataBytes = null;
        }
        // Headers are returned for every status, so a caller handling a 304 still gets them.
        return new Pair<byte[], Map<String, List<String>>>(dataBytes, response.getHeaders());
    }

}

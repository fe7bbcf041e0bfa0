/*
 * GET request that returns the whole response body as a byte array, for a path or, through the Uri
 * constructor, for that Uri. The body is checked against its Content-Length header before it is
 * returned.
 */
package ralbetor;

import android.net.Uri;

import java.io.StreamCorruptedException;

public final class GetRawRequest extends ApiRequest<byte[]> {

    @Override
    protected final byte[] parseResponse(HttpResponse response) throws Exception {
        return parseBytes(response);
    }

    public GetRawRequest() {
        setMethod("GET");
    }

    public GetRawRequest(Uri uri) {
        setExternalUri(uri);
        setMethod("GET");
    }

    @Override
    protected final void writeBody(HttpRequest request) throws Exception {
        throw new RuntimeException("Attempt to write to output stream body was " +
                "made in Request extending GetRawRequest");
    }

    private byte[] parseBytes(HttpResponse response) throws Exception {
        byte[] dataBytes = StreamUtils.readAllBytes(response.openStream());

        // validate content length if exists
        if (response.getHeader("Content-Length") != null) {
            // Example: a header of 1024 with 1000 bytes read logs the path and both sizes, then
            // throws StreamCorruptedException. A non-numeric header makes parseInt throw
            // NumberFormatException instead. With no header, any length is accepted.
            if (dataBytes.length != Integer.parseInt(response.getHeader("Content-Length"))) {
                LOG.error("File request failed due to content length not matching: " +
                        getPath() + ", dataLength = " + dataBytes.length +
                        ", Content-Length in header: " + response.getHeader("Content-Length"));
                throw new StreamCorruptedException("Response content length does not match");
            }
        }

        return dataBytes;
    }

}

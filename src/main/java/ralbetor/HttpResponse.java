/*
 * Read-only view of a received HTTP response: the status code, headers by name or as a full map,
 * and a stream over the body.
 */
package ralbetor;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

public interface HttpResponse {
  InputStream openStream() throws IOException;

  int getStatusCode() throws IOException;

  String getHeader(String headerName);

  Map<String, List<String>> getHeaders();
}

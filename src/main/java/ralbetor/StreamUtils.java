/*
 * Reads an input stream to its end into a byte array, logging and rethrowing any I/O error.
 */
package ralbetor;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class StreamUtils {
  private static final TagLogger LOG = new TagLogger("RequestHelpers");

  static byte[] readAllBytes(InputStream is) throws IOException {
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    byte[] buf = new byte[1024];
    int len;
    try {
      // Copies in 1024-byte chunks until read returns -1; the input stream itself is left open for
      // the caller.
      while (-1 != (len = is.read(buf))) {
        baos.write(buf, 0, len);
      }

      byte[] inputBytes = baos.toByteArray();
      baos.close();
      return inputBytes;
    } catch (IOException e) {
      LOG.error("getHttpInputBytes - IOException: ", e);
      throw e;
    }
  }
}

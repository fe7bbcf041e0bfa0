/*
 * JSON request sent as a POST whose application/x-www-form-urlencoded body is built from the added
 * parameters, in insertion order and with duplicates kept. Response parsing is not defined here
 * and comes from the superclass or from subclasses such as PairResultRequest.
 */
package ralbetor;

import android.net.Uri;
import android.util.Pair;

import com.fasterxml.jackson.databind.JavaType;

import java.io.BufferedWriter;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.LinkedList;
import java.util.List;

public class UrlEncodedRequest<RESULTTYPE> extends JsonRequest<RESULTTYPE> {
  private final List<Pair<String, String>> postParams = new LinkedList<>();

  private boolean gzipEnabled = false;

  public UrlEncodedRequest(JavaType responseType) {
    super(responseType);
    setMethod("POST");
    addHeader("Content-Type", "application/x-www-form-urlencoded");
  }

  /**
   * Rejects a null name or value with NullPointerException, so writeBody never encodes a null.
   */
  public final void addPostParam(String param, String value) {
    if (param == null || value == null) {
      throw new NullPointerException("Can't add a null post param field or value");
    }
    postParams.add(new Pair<String, String>(param, value));
  }

  @Override
  protected final void writeBody(HttpRequest<RESULTTYPE> httpConnection) throws Exception {
    if (gzipEnabled) {
      throw new UnsupportedOperationException(
          "We haven't needed to implement gzip content compression in our SDK yet, so I haven't done it!");
    }
    OutputStream outputStream = httpConnection.getOutputStream();
    final BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));
    boolean notFirst = false;
    for (Pair<String, String> postParam : postParams) {
      if (notFirst) {
        bufferedWriter.write("&");
      }
      bufferedWriter.write(Uri.encode(postParam.first));
      bufferedWriter.write("=");
      bufferedWriter.write(Uri.encode(postParam.second));
      notFirst = true;
    }
    bufferedWriter.flush();
    // Closing the writer closes the underlying output stream as well, which ends the body.
    bufferedWriter.close();
    outputStream.close();
  }
}

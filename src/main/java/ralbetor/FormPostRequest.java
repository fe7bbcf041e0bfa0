/*
 * POST request that sends its parameters as an application/x-www-form-urlencoded body and yields
 * null as its result, whatever the response contains. Parameters keep their insertion order, and
 * duplicates are kept.
 */
package ralbetor;

import android.net.Uri;
import android.util.Pair;

import java.io.BufferedWriter;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.LinkedList;
import java.util.List;

public class FormPostRequest<RESPONSE> extends ApiRequest<RESPONSE> {
  private final List<Pair<String, String>> postParams = new LinkedList<>();

  private boolean gzipEnabled = false;

  public FormPostRequest() {
    setMethod("POST");
    addHeader("Content-Type", "application/x-www-form-urlencoded");
  }

  /**
   * Both name and value must be non-null; a null in either throws before anything is stored.
   */
  public final void addPostParam(String param, String value) {
    if (param == null || value == null) {
      throw new NullPointerException("Can't add a null post param field or value");
    }
    postParams.add(new Pair<String, String>(param, value));
  }

  @Override
  protected final void writeBody(HttpRequest<RESPONSE> httpConnection) throws Exception {
    if (gzipEnabled) {
      throw new UnsupportedOperationException("We haven't needed to implement " +
          "gzip content compression in our SDK yet, so I haven't done it!");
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
    // Closing the writer also closes the connection's output stream; the explicit close that
    // follows repeats that.
    bufferedWriter.close();
    outputStream.close();

  }

  @Override
  protected final RESPONSE parseResponse(HttpResponse response) throws Exception {
    return null;
  }
}

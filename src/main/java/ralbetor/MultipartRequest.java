/*
 * POST request that sends text fields and bitmap files as a multipart/form-data body and parses
 * the JSON response into the class given to the constructor. A random 30-character boundary is
 * chosen per instance and placed in the Content-Type header. writeBody writes all text fields
 * first, then all files, each group in insertion order, and ends with the closing delimiter.
 */
package ralbetor;

import android.graphics.Bitmap;
import android.util.Pair;

import com.fasterxml.jackson.databind.JavaType;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

public final class MultipartRequest<RESPONSE> extends ApiRequest<RESPONSE> {
  final JavaType responseType;
  private static final char[] BOUNDARY_CHARS =
      "-_1234567890abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();
  private String boundary = null;
  private List<FilePart> fileParts = new ArrayList<>();
  boolean boundaryWritten = false;

  public MultipartRequest(Class<RESPONSE> responseClass) {
    responseType = TYPE_FACTORY.constructType(responseClass);
    StringBuffer buf = new StringBuffer();
    Random rand = new Random();
    // Each of the 30 characters is drawn from the 64 in BOUNDARY_CHARS.
    for (int i = 0; i < 30; i++) {
      buf.append(BOUNDARY_CHARS[rand.nextInt(BOUNDARY_CHARS.length)]);
    }
    boundary = buf.toString();
    setMethod("POST");
    addHeader("Content-Type", "multipart/form-data; boundary=" + boundary);
  }
  
  private final List<Pair<String, String>> postParams = new LinkedList<>();

  private boolean gzipEnabled = false;

  /**
   * Only the value is checked for null; a null name is stored and later written as the text
   * "null".
   */
  public final void addPostParam(String param, String value) {
    if (value == null) {
      throw new NullPointerException("Can't add a null post param field or value");
    }
    postParams.add(new Pair<String, String>(param, value));
  }

  public final void addFilePart(String fileKey, String filename, Bitmap bitmap, Bitmap.CompressFormat format) {
    FilePart filePart = new BitmapPart(fileKey, filename, bitmap, format);
    fileParts.add(filePart);
  }

  /**
   * Writes the opening delimiter only for the first part of a body; each later part is opened by
   * the delimiter line that ends the part before it.
   */
  private void writeBoundary(OutputStream os) throws IOException {
    try {
      if (boundaryWritten == false) {
        os.write(("--" + boundary + "\r\n").getBytes("UTF-8"));
      }
    } catch (IOException e) {
      e.printStackTrace();
      throw e;
    }
    boundaryWritten = true;
  }

  @Override
  protected final void writeBody(HttpRequest<RESPONSE> httpConnection) throws Exception {
    // Reset so that each writeBody run, including a resubmission of the same request, begins with
    // an opening delimiter.
    boundaryWritten = false;
    if (gzipEnabled) {
      throw new UnsupportedOperationException(
          "We haven't needed to implement gzip content compression in our SDK yet, so I haven't done it!");
    }
    OutputStream outputStream = httpConnection.getOutputStream();
    // Counts down across both loops so that only the last part gets the closing "--" suffix; with
    // one field and one file it goes 2, then 1 after the field and 0 after the file, giving
    // "--boundary" after the field and "--boundary--" after the file. With no parts, nothing is
    // written before the stream is closed.
    int partsLeft = postParams.size() + fileParts.size();
    for (Pair<String, String> postParam : postParams) {
      writeBoundary(outputStream);
      outputStream.write(("Content-Disposition: form-data; name=\"" + postParam.first + "\"\r\n").getBytes("UTF-8"));
      outputStream.write("Content-Type: text/plain; charset=UTF-8\r\n".getBytes("UTF-8"));
      outputStream.write("Content-Transfer-Encoding: 8bit\r\n\r\n".getBytes("UTF-8"));
      outputStream.write(postParam.second.getBytes("UTF-8"));
      // Each part ends with a delimiter line that opens the next part, or with the closing
      // delimiter "--boundary--" after the last part.
      outputStream.write(("\r\n--" + boundary + (--partsLeft == 0 ? "--" : "") + "\r\n").getBytes("UTF-8"));
    }

    for (FilePart filePart : fileParts) {
      writeBoundary(outputStream);
      outputStream.write(("Content-Disposition: form-data; name=\"" + filePart.getName() + "\"; "
                             + "filename=\"" + filePart.getFilename() + "\"\r\n").getBytes("UTF-8"));

      // The Content-Type line is left out when the part has none.
      if (filePart.getContentType() != null) {
        outputStream.write(("Content-Type: " + filePart.getContentType() + "\r\n").getBytes("UTF-8"));
      }
      
      outputStream.write(("Content-Transfer-Encoding: binary\r\n\r\n").getBytes("UTF-8"));
      filePart.writeTo(outputStream);
      outputStream.write(("\r\n--" + boundary + (--partsLeft == 0 ? "--" : "") + "\r\n").getBytes("UTF-8"));
    }
    outputStream.flush();
    outputStream.close();
  }

  @Override
  protected final RESPONSE parseResponse(HttpResponse response) throws Exception {
    return MAPPER.readValue(response.openStream(), responseType);
  }
}

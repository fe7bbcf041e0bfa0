/*
 * Wraps a Bitmap as a multipart file part whose content type comes from the compression format,
 * and compresses the bitmap when the body is written.
 */
package ralbetor;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;

final class BitmapPart extends FilePart<Bitmap> {

  private final Bitmap.CompressFormat format;
  
  public BitmapPart(String fileKey, String filename, Bitmap bitmap, Bitmap.CompressFormat format) {
    super(fileKey, filename, bitmap, mimeTypeFor(format));
    this.format = format;
  }

  /**
   * @return mimetype as used in content-type, specified for bitmap format.
   */
  private static String mimeTypeFor(Bitmap.CompressFormat format) {
    // JPEG and WEBP get their own types; PNG and any other format are sent as image/png.
    switch (format) {
      case JPEG:
        return "image/jpeg";
      case WEBP:
        return "image/webp";
      case PNG:
        // falls through
      default:
        return "image/png";
    }
  }

  /**
   * @return compression quality suitable for image format
   */
  private static int qualityFor(Bitmap.CompressFormat format) {
    // JPEG is compressed at quality 85; every other format uses 100.
    switch (format) {
      case JPEG:
        return 85;
    }
    return 100;
  }

  @Override
  final void writeTo(OutputStream outputStream) throws Exception {
    ByteArrayOutputStream tempBucket = new ByteArrayOutputStream();
    content.compress(format, qualityFor(format), tempBucket);
    outputStream.write(tempBucket.toByteArray());
  }

}

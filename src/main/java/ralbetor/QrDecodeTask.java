/*
 * Decodes one camera frame off the calling thread and passes the result, or null, to the scanner.
 * It then restamps the scanner's last scan time.
 */
package ralbetor;

import com.rentatix.aurasmasdk.errors.RentatixException;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

final class QrDecodeTask implements Runnable {
    final byte[] frameData;
    final int width;
    final int height;
    final QrCodeScanner owner;

    QrDecodeTask(QrCodeScanner qrCodeScanner, byte[] framedata, int width, int height) {
        this.owner = qrCodeScanner;
        this.frameData = framedata;
        this.width = width;
        this.height = height;
    }

    @Override
    public final void run() {
        // Treats the frame as planar YUV with the luminance plane first. It reads from the
        // top-left and leaves out the rightmost tenth of the width: a 640-pixel-wide frame gives a
        // 576-wide, full-height region.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(this.frameData, this.width, this.height, 0, 0, this.width - (this.width / 10), this.height, false);
        BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(source));
        Result result = null;
        try {
            // A frame with no readable code leaves the result null, which processResult counts as
            // a miss.
            result = new MultiFormatReader().decode(binaryBitmap);
        } catch (NotFoundException e) {
        }
        try {
            this.owner.processResult(result);
        } catch (RentatixException e) {
            QrCodeScanner.log.error("Error processing QR Code", e);
        }
        this.owner.lastScanMillis = System.currentTimeMillis();
    }
}

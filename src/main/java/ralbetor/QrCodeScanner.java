/*
 * Throttles camera frames into background QR decodes and turns the outcomes into found and dropped
 * events. onFrame schedules a QrDecodeTask on the context's executor, and that task calls
 * processResult. processResult compares the decoded text with the last code, calls the frame
 * source's begin or end, and dispatches events through the handler.
 */
package ralbetor;

import com.rentatix.aurasmasdk.RentatixContext;
import com.rentatix.aurasmasdk.errors.RentatixException;
import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ResultParser;

public final class QrCodeScanner {
    static final TagLogger log = new TagLogger("QRMatcherHelper");
    private static int maxMissedFrames = 3;
    /**
     * Integer division gives 166 ms as the smallest gap between scheduled decodes.
     */
    private static int minScanIntervalMillis = 500 / maxMissedFrames;
    private final LifecycleCallback frameSource;
    private final RentatixContext context;
    private volatile int missCount = 0;
    /**
     * Set when a decode is scheduled and again when it finishes, so the 166 ms gap also counts
     * from the end of a slow decode.
     */
    volatile long lastScanMillis = 0;
    private volatile ParsedResult lastResult = null;
    private final QrCodeEventHandler eventHandler;

    public QrCodeScanner(LifecycleCallback lifecycleCallback, RentatixContext rentatixContext, QrCodeEventHandler qrCodeEventHandler) {
        this.frameSource = lifecycleCallback;
        this.context = rentatixContext;
        this.eventHandler = qrCodeEventHandler;
    }

    public final void onFrame(byte[] imageData, int width, int height) {
        long currentTimeMillis = System.currentTimeMillis();
        if (minScanIntervalMillis < currentTimeMillis - this.lastScanMillis) {
            this.lastScanMillis = currentTimeMillis;
            this.context.execute(new QrDecodeTask(this, imageData, width, height));
        }
    }

    protected final void processResult(Result result) throws RentatixException {
        // With maxMissedFrames at 3, three consecutive misses raise missCount to 3 and the fourth
        // drops the current code. missCount is not reset after a drop, so further misses with no
        // code held do nothing.
        if (result != null) {
            this.missCount = 0;
            ParsedResult parseResult = ResultParser.parseResult(result);
            // Codes are compared by their parsed text, so seeing the same code again dispatches
            // nothing.
            if (this.lastResult == null || !this.lastResult.toString().equals(parseResult.toString())) {
                this.frameSource.begin();
                if (this.lastResult != null) {
                    this.eventHandler.dispatchEvent(new QrCodeDroppedEvent(this.lastResult));
                }
                this.lastResult = parseResult;
                this.eventHandler.dispatchEvent(new QrCodeFoundEvent(parseResult));
            }
        } else if (this.missCount >= maxMissedFrames) {
            if (this.lastResult != null) {
                this.frameSource.end();
                ParsedResult parsedResult = this.lastResult;
                this.lastResult = null;
                this.eventHandler.dispatchEvent(new QrCodeDroppedEvent(parsedResult));
            }
        } else {
            this.missCount++;
        }
    }
}

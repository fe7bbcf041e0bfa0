/*
 * Base for scanner events. It holds the parsed QR payload, while each subclass's getType selects
 * the branch that QrCodeEventHandler.dispatchEvent takes.
 */
package ralbetor;

import com.rentatix.aurasmasdk.qrcodes.QRCodeEventType;
import com.google.zxing.client.result.ParsedResult;

public abstract class QrCodeEvent {
    private ParsedResult result;

    abstract QRCodeEventType getType();

    protected QrCodeEvent(ParsedResult parsedResult) {
        this.result = parsedResult;
    }

    public final ParsedResult getResult() {
        return this.result;
    }
}

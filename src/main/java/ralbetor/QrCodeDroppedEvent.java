/*
 * Marks a QR code that has left view or been replaced. The handler records it under usage code
 * 3006 and then calls the listeners' onStopped.
 */
package ralbetor;

import com.rentatix.aurasmasdk.qrcodes.QRCodeEventType;
import com.google.zxing.client.result.ParsedResult;

public final class QrCodeDroppedEvent extends QrCodeEvent {
    public QrCodeDroppedEvent(ParsedResult parsedResult) {
        super(parsedResult);
    }

    @Override
    final QRCodeEventType getType() {
        return QRCodeEventType.QR_CODE_DROPPED;
    }
}

/*
 * Marks a QR code that is newly seen or has changed. The handler records it under usage code 3005
 * and passes it to the listeners' onResultScanned.
 */
package ralbetor;

import com.rentatix.aurasmasdk.qrcodes.QRCodeEventType;
import com.google.zxing.client.result.ParsedResult;

public final class QrCodeFoundEvent extends QrCodeEvent {
    public QrCodeFoundEvent(ParsedResult parsedResult) {
        super(parsedResult);
    }

    @Override
    final QRCodeEventType getType() {
        return QRCodeEventType.QR_CODE_FOUND;
    }
}

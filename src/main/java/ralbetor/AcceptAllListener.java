/*
 * Grants every aura request whatever its channel. QrCodeEventHandler uses it when it offers a
 * dropped code's URI to the share handler.
 */
package ralbetor;

final class AcceptAllListener extends RentatixCallbacks {
    final QrCodeEventHandler owner;

    AcceptAllListener(QrCodeEventHandler qrCodeEventHandler) {
        this.owner = qrCodeEventHandler;
    }

    @Override
    public final boolean onAuraRequested(String auraChannel) {
        return true;
    }
}

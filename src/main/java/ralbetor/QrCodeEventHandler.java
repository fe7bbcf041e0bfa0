/*
 * Turns scanner events into usage records and listener calls. A found or dropped code is first
 * logged with the usage tracker, carrying its text as JSON. A URI code is then offered to the
 * share handler. The registered listeners hear of the scan, or of its end, only when that handler
 * does not claim the URI.
 */
package ralbetor;

import android.net.Uri;

import com.rentatix.aurasmasdk.errors.RentatixException;
import com.google.zxing.client.result.URIParsedResult;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public final class QrCodeEventHandler {
    private static final TagLogger log = new TagLogger("QRCode Event Handler");
    /**
     * A hash set, so registering one listener twice keeps a single entry, and the call order among
     * listeners is not fixed.
     */
    private final Set<RentatixCallbacks> listeners = new HashSet<>();
    private final UsageTracker analytics;
    private final SocialShareHandler subscriptionHandler;

    public QrCodeEventHandler(UsageTracker usageTracker, SocialShareHandler socialShareHandler) {
        this.analytics = usageTracker;
        this.subscriptionHandler = socialShareHandler;
    }

    public final void addListener(RentatixCallbacks rentatixCallbacks) {
        this.listeners.add(rentatixCallbacks);
    }

    public final void removeListener(RentatixCallbacks rentatixCallbacks) {
        this.listeners.remove(rentatixCallbacks);
    }

    public final void dispatchEvent(QrCodeEvent qrCodeEvent) {
        Uri uri;
        switch (qrCodeEvent.getType()) {
            case QR_CODE_FOUND:
                JSONObject foundData = new JSONObject();
                try {
                    // If this put fails, the usage record is sent as the empty object "{}".
                    foundData.put("data", qrCodeEvent.getResult().toString());
                } catch (JSONException e) {
                    log.error("Error creating JSON object:", e);
                }
                this.analytics.recordUsage(3005, foundData.toString(), false);
                if (qrCodeEvent.getResult() instanceof URIParsedResult) {
                    uri = Uri.parse(((URIParsedResult) qrCodeEvent.getResult()).getURI());
                    try {
                        // Passes the registered listeners along. A true result means the URI was
                        // handled, and no listener then gets onResultScanned.
                        if (this.subscriptionHandler.handleShareUri(uri, this.listeners)) {
                            return;
                        }
                    } catch (RentatixException e) {
                        // The exception is only logged, and the code then reaches the listeners as
                        // an ordinary scan.
                        log.error("Error handling subscribe url", e);
                    }
                }
                for (RentatixCallbacks listener : this.listeners) {
                    listener.onResultScanned(qrCodeEvent.getResult());
                }
                break;
            case QR_CODE_DROPPED:
                JSONObject droppedData = new JSONObject();
                try {
                    droppedData.put("data", qrCodeEvent.getResult().toString());
                } catch (JSONException e) {
                    log.error("Error creating JSON object:", e);
                }
                this.analytics.recordUsage(3006, droppedData.toString(), false);
                if (qrCodeEvent.getResult() instanceof URIParsedResult) {
                    Uri droppedUri = Uri.parse(((URIParsedResult) qrCodeEvent.getResult()).getURI());
                    // Instead of the registered listeners, the share handler gets a set holding
                    // only an AcceptAllListener. Any onAuraRequested call made through that set is
                    // therefore answered true.
                    HashSet<RentatixCallbacks> acceptAll = new HashSet<>();
                    acceptAll.add(new AcceptAllListener(this));
                    try {
                        if (this.subscriptionHandler.handleShareUri(droppedUri, acceptAll)) {
                            return;
                        }
                    } catch (RentatixException e) {
                        log.error("Error handling subscribe url", e);
                    }
                }
                // Reached when the code is not a URI, the handler declines it, or the handler
                // throws.
                for (RentatixCallbacks listener : this.listeners) {
                    listener.onStopped();
                }
                break;
            default:
                break;
        }
    }
}

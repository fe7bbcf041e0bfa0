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

    /**
     * For a found URI code, the handler sees it first. If handleShareUri returns true, listeners
     * never get onResultScanned. A dropped URI code goes to the handler with a single
     * AcceptAllListener instead of the registered listeners, and if the handler takes it,
     * onStopped is skipped. Analytics are recorded in every case.
     */
    public final void dispatchEvent(QrCodeEvent qrCodeEvent) {
        Uri parse;
        switch (qrCodeEvent.getType()) {
            case QR_CODE_FOUND:
                JSONObject jSONObject = new JSONObject();
                try {
                    jSONObject.put("data", qrCodeEvent.getResult().toString());
                } catch (JSONException e) {
                    log.error("Error creating JSON object:", e, new Object[0]);
                }
                this.analytics.recordUsage(3005, jSONObject.toString(), false);
                if (qrCodeEvent.getResult() instanceof URIParsedResult) {
                    parse = Uri.parse(((URIParsedResult) qrCodeEvent.getResult()).getURI());
                    try {
                        if (this.subscriptionHandler.handleShareUri(parse, this.listeners)) {
                            return;
                        }
                    } catch (RentatixException e2) {
                        log.error("Error handling subscribe url", e2, new Object[0]);
                    }
                }
                for (RentatixCallbacks rentatixCallbacks2 : this.listeners) {
                    rentatixCallbacks2.onResultScanned(qrCodeEvent.getResult());
                }
                break;
            case QR_CODE_DROPPED:
                JSONObject jSONObject2 = new JSONObject();
                try {
                    jSONObject2.put("data", qrCodeEvent.getResult().toString());
                } catch (JSONException e3) {
                    log.error("Error creating JSON object:", e3, new Object[0]);
                }
                this.analytics.recordUsage(3006, jSONObject2.toString(), false);
                if (qrCodeEvent.getResult() instanceof URIParsedResult) {
                    Uri parse2 = Uri.parse(((URIParsedResult) qrCodeEvent.getResult()).getURI());
                    HashSet<RentatixCallbacks> hashSet = new HashSet<>();
                    // This listener returns true for every onAuraRequested call, so any aura asked
                    // for during drop handling is allowed.
                    hashSet.add(new AcceptAllListener(this));
                    try {
                        if (this.subscriptionHandler.handleShareUri(parse2, hashSet)) {
                            return;
                        }
                    } catch (RentatixException e22) {
                        log.error("Error handling subscribe url", e22, new Object[0]);
                    }
                }
                for (RentatixCallbacks rentatixCallbacks2 : this.listeners) {
                    rentatixCallbacks2.onStopped();
                }
                break;
            default:
                break;
        }
    }
}

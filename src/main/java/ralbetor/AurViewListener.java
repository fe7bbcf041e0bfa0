/*
 * Reacts to events from the augmented-reality view and turns them into UI updates, launches and
 * service calls. A detected aura is stored as the activity's current aura and queried for
 * permissions, and AuraPermissionCallback then posts AuraButtonsUpdater. Tracking-state changes
 * are stored on the activity before one of the view updaters is posted to the UI thread. Received
 * URLs open in the in-app browser, a system VIEW intent or an SMS intent. Aura requests subscribe
 * to a channel through a callback chain that ends in a toast.
 */
package ralbetor;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.rentatix.aurasmaplugin.AurViewActivity;
import com.rentatix.aurasmaplugin.qrcontent.QRInfoPane;
import com.rentatix.aurasmaplugin.web.RentatixWebActivity;
import com.rentatix.aurasmasdk.QueryService;
import com.rentatix.aurasmasdk.SocialService;
import com.rentatix.aurasmasdk.TrackingState;
import com.rentatix.aurasmasdk.errors.RentatixException;
import com.google.zxing.client.result.ParsedResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public final class AurViewListener extends AuraDataListener {
    final AurViewActivity activity;

    public AurViewListener(AurViewActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onAuraDetected(String auraId) {
        AurViewActivity.getLogger();
        // The id is recorded before the permission query starts, so it is already set when the
        // reply arrives.
        AurViewActivity.setCurrentAura(this.activity, auraId);

        try {
            // AuraPermissionCallback receives the Aura on success and posts AuraButtonsUpdater to
            // show or hide the screenshot and record buttons.
            QueryService.getInstance(AurViewActivity.getRentatixContext(this.activity)).queryAura(auraId, new AuraPermissionCallback(this));
        } catch (RentatixException e) {
            // If the query service cannot be obtained, the failure is only logged and the buttons
            // are not updated for this aura.
            AurViewActivity.getLogger().error("Failure starting cloud service, errorType: " + e.getErrorType(), e);
        }

    }

    @Override
    public final void onReady() {
        AurViewActivity.getLogger();
        // Clears the current aura when the view reports ready.
        AurViewActivity.setCurrentAura(this.activity, null);
    }

    @Override
    public final void onTrackingStateChanged(TrackingState newState) {
        AurViewActivity.getLogger();
        new StringBuilder("trackingStateChange: ").append(newState);
        // The state is stored before the updaters are posted, so each reads the new state.
        AurViewActivity.setTrackingState(this.activity, newState);
        switch (newState) {
            // While recording, Detached leaves the view as it is; otherwise DetachedViewUpdater
            // hides the camera controls and shows the action bar.
            case Detached: {
                if (AurViewActivity.isRecording(this.activity)) {
                    break;
                }
                this.activity.runOnUiThread(new DetachedViewUpdater(this));
                break;
            }
            // Idle has an empty body and falls through to Detecting, so both clear the recording
            // flag and post IdleViewUpdater.
            case Idle: {
            }
            case Detecting: {
                AurViewActivity.setRecording(this.activity, false);
                this.activity.runOnUiThread(new IdleViewUpdater(this));
                break;
            }
            // Fullscreen is posted whatever the recording flag says, unlike Detached and Tracking.
            case Fullscreen: {
                this.activity.runOnUiThread(new FullscreenViewUpdater(this));
                break;
            }
            // Tracking uses the same updater as Detached and is likewise skipped while recording.
            case Tracking: {
                if (AurViewActivity.isRecording(this.activity)) {
                    break;
                }

                this.activity.runOnUiThread(new DetachedViewUpdater(this));
                break;
            }
        }
    }

    /**
     * Returns true after trying the launch, even when no activity could handle the URL.
     */
    @Override
    public final boolean onAuraDataReceived(String url, JSONObject data) {
        try {
            // Plain web links open in the in-app browser; store, video and other links go to the system.
            if(!url.contains("market.android.com") && !url.contains("youtube.") && !url.contains("youtu.be") && (url.startsWith("http://") || url.startsWith("https://"))) {
                // The URL, the event data as JSON text and Tracker as the load source travel as
                // extras to the web activity.
                Intent intent = new Intent(this.activity, RentatixWebActivity.class);
                intent.putExtra("webUrl", url);
                intent.putExtra("eventInfo", data.toString());
                intent.putExtra("webLoadSource", RentatixWebActivity.WebLoadSource.Tracker);
                AurViewActivity.startIntentFor(this.activity, intent);
            } else if(!url.startsWith("sms:") && !url.startsWith("smsto:")) {
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                AurViewActivity.startIntentFor(this.activity, intent);
            } else {
                // The SMS intent is built from the URL by RentatixWebActivity.buildSmsIntent.
                AurViewActivity.startIntentFor(this.activity, RentatixWebActivity.buildSmsIntent(url));
            }
        } catch (ActivityNotFoundException e) {
            // Only ActivityNotFoundException is caught; it is logged together with the URL.
            AurViewActivity.getLogger().error("Tried to load a url, but could not find activity to load: " + url, e);
        }

        return true;
    }

    /**
     * Hides the QR info pane by sliding it out over QRInfoPane.SLIDE_DURATION.
     */
    @Override
    public final void onStopped() {
        AurViewActivity.getQrInfoPane(this.activity).slideOut(QRInfoPane.SLIDE_DURATION);
    }

    /**
     * A scanned QR result is shown in the same pane, using the same slide duration.
     */
    @Override
    public final void onResultScanned(ParsedResult parsedResult) {
        AurViewActivity.getQrInfoPane(this.activity).showResult(QRInfoPane.SLIDE_DURATION, parsedResult);
    }

    /**
     * Subscribes to the requested channel, wrapped in a one-element list, passing null as the
     * second argument of updateSubscriptions.
     */
    @Override
    public final boolean onAuraRequested(String auraChannel) {
        try {
            // All three services are fetched before subscribing so that ChannelSubscribeCallback
            // can query the channel and request a sync later; any failure here skips the
            // subscription.
            SyncManager syncManager = SyncManager.getInstance(AurViewActivity.getRentatixContext(this.activity));
            QueryService queryService = QueryService.getInstance(AurViewActivity.getRentatixContext(this.activity));
            SocialService socialService = SocialService.getInstance(AurViewActivity.getRentatixContext(this.activity));
            List<String> rentatixList = new ArrayList<>();
            rentatixList.add(auraChannel);
            socialService.updateSubscriptions(rentatixList, null, new ChannelSubscribeCallback(this, auraChannel, queryService, syncManager));
        } catch (RentatixException e) {
            // The user sees the subscribe-failed toast on the UI thread and the error type is
            // logged.
            this.activity.runOnUiThread(new ServiceFailToast(this));
            AurViewActivity.getLogger().error("Error getting a service, errorType: " + e.getErrorType(), e);
        }

        // Returns true whether or not the subscription was started.
        return true;
    }
}

/*
 * Turns augmentation events from the native layer into usage records and actions on the device.
 * Load-URL and info-pane events are recorded with their link, aura, world and session ids, then
 * opened through openUrl. openUrl tries the share handler first, then every registered
 * AuraDataListener, and finally a system view intent. Fullscreen events move the fullscreen
 * handler to a position, and started events are only recorded. Listeners are kept in a HashSet, so
 * adding the same one twice has no effect and their call order is not fixed.
 */
package com.rentatix.aurasmasdk.tracking;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import ralbetor.AuraDataListener;
import ralbetor.RentatixCallbacks;
import ralbetor.SocialShareHandler;
import ralbetor.TagLogger;
import ralbetor.UsageTracker;
import ralbetor.ValueListener;

import com.rentatix.aurasmasdk.augmentationevents.AugmentationAction;
import com.rentatix.aurasmasdk.augmentationevents.AugmentationActionFullscreen;
import com.rentatix.aurasmasdk.augmentationevents.AugmentationActionInfoPane;
import com.rentatix.aurasmasdk.augmentationevents.AugmentationActionLoadURL;
import com.rentatix.aurasmasdk.augmentationevents.AugmentationEvent;
import com.rentatix.aurasmasdk.augmentationevents.AugmentationStarted;
import com.rentatix.aurasmasdk.errors.RentatixException;
import com.rentatix.aurasmasdk.jni.interfaces.AugmentationEventHandler;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class AugmentationSignaller implements AugmentationEventHandler {

    private static final TagLogger logger = new TagLogger("AugmentationSignaller");
    /**
     * Callbacks registered through addListener; openUrl passes them to the share handler and
     * offers URLs to those that are AuraDataListeners.
     */
    private final Set<RentatixCallbacks> listeners;
    private final Context context;
    private final ValueListener fullscreenHandler;
    private final UsageTracker eventSender;
    private final SocialShareHandler subscribeUrlHandler;

    public AugmentationSignaller(Context context,
            ValueListener fullscreenHandler,
            UsageTracker usageTracker,
            SocialShareHandler subscribeUrlHandler) {
        this.listeners = new HashSet<RentatixCallbacks>();
        this.context = context;
        this.fullscreenHandler = fullscreenHandler;
        this.eventSender = usageTracker;
        this.subscribeUrlHandler = subscribeUrlHandler;
    }

    public final void addListener(RentatixCallbacks listener) {
        listeners.add(listener);
    }

    public final void removeListener(RentatixCallbacks listener) {
        listeners.remove(listener);
    }

    @Override
    public void onAugmentationEvent(AugmentationEvent event) {
        // Each recorded case fills this object, which is sent as a string to recordUsage after the
        // switch.
        JSONObject props = new JSONObject();

        switch (event.getAugmentationEventTypeType()) {
            case AUGMENTATION_ACTION_LOAD_URL:
                try {
                    putEventFields(props, event);
                    props.put("worldId", ((AugmentationActionLoadURL)event).getTriggerID());
                    props.put("triggerEventId",
                            eventSender.getSessionId(((AugmentationActionLoadURL)event).getTriggerID()));
                    props.put("url", ((AugmentationActionLoadURL)event).getURL());
                } catch (JSONException e) {
                    logger.error("Error creating JSON object:", e);
                }
                // The URL is opened even if building props failed, so a JSON error loses only
                // tracking fields.
                openUrl(((AugmentationAction)event).getURL(), props);
                break;

            case AUGMENTATION_STARTED:
                try {
                    putEventFields(props, event);
                    props.put("triggerEventId",
                            eventSender.getSessionId(((AugmentationStarted)event).getTriggerID()));
                } catch (JSONException e) {
                    logger.error("Error creating JSON object:", e);
                }
                break;

            case AUGMENTATION_ACTION_INFO_PANE:
                try {
                    putEventFields(props, event);
                    props.put("worldId", ((AugmentationActionInfoPane)event).getTriggerID());
                    props.put("triggerEventId",
                            eventSender.getSessionId(((AugmentationActionInfoPane)event).getTriggerID()));
                    props.put("url", ((AugmentationActionInfoPane)event).getURL());
                } catch (JSONException e) {
                    logger.error("Error creating JSON object:", e);
                }
                openUrl(((AugmentationAction)event).getURL(), props);
                break;

            case AUGMENTATION_ACTION_FULLSCREEN_CANCEL:
                // Fullscreen cancel moves back to position 0 and returns before recordUsage, so it
                // is never recorded.
                fullscreenHandler.onPositionChanged(0);
                return;

            case AUGMENTATION_ACTION_FULLSCREEN:
                // Any camera position other than 0 maps to 1, so for example camera position 2
                // also selects fullscreen position 1.
                int fullPosition = 1;
                if (((AugmentationActionFullscreen)event).getCameraPosition() == 0) {
                    fullPosition = 0;
                }
                fullscreenHandler.onPositionChanged(fullPosition);
                putEventFields(props, event);
                break;
            default:
                // Other event types are neither handled nor recorded.
                return;
        }
        // This runs after openUrl returns, so the usage record follows any listener callbacks or
        // activity launch.
        eventSender.recordUsage(event.getType(), props.toString(), false);
    }

    /**
     * Writes linkId every time and auraId only when it is non-null; a JSON failure is logged and
     * the remaining fields are skipped.
     */
    private static void putEventFields(JSONObject props, AugmentationEvent event) {
        try {
            props.put("linkId", event.getLinkID());
            if (event.getAuraID() != null) {
                props.put("auraId", event.getAuraID());
            }
        } catch (JSONException e) {
            logger.error("Error creating JSON object:", e);
        }
    }

    private void openUrl(String url, JSONObject props) {
        Uri uri = Uri.parse(url);
        try {
            // If the share handler claims the URI, neither the listeners nor an activity see the
            // URL. A RentatixException is logged and falls through to the listeners.
            boolean handled = subscribeUrlHandler.handleShareUri(uri, listeners);
            if (handled) {
                return;
            }
        } catch(RentatixException e) {
            logger.error("Error handling subscribe url", e);
        }

        // notify any listeners interested in data to see if they can handle the call
        boolean handled = false;
        for (RentatixCallbacks listener : listeners) {
            if (listener instanceof AuraDataListener) {
                // copy the props into a new object for each listener
                JSONObject propsCopy = new JSONObject();
                try {
                    // getString throws when a key is missing, so a failure here leaves the copy
                    // holding only the fields put before it.
                    propsCopy.put("linkId", props.getString("linkId"));
                    propsCopy.put("worldId", props.getString("worldId"));
                    if (props.has("auraId")) {
                        propsCopy.put("auraId", props.getString("auraId"));
                    }
                } catch (JSONException e) {
                    logger.warn("Error getting Json:", e);
                }

                AuraDataListener dataListener = (AuraDataListener) listener;
                // The non-short-circuit | still calls onAuraDataReceived on every later listener
                // after one returns true; handled ends true if any listener returned true.
                handled = dataListener.onAuraDataReceived(url, propsCopy) | handled;
            }
        }

        // If no listener handled it, default to launching the system activity.
        if (!handled) {
            try {
                Intent i = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(url));
                // ActivityNotFoundException is caught and logged, so a URL that no installed
                // activity can open does not escape the event callback.
                context.startActivity(i);
            } catch (android.content.ActivityNotFoundException e) {
                logger.error("Tried to load a url, but could not find activity to load: " + url, e);
            }
        }
    }

}

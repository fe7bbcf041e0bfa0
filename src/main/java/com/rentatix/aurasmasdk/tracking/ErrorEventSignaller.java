/*
 * Handles only augmentation error events. Each one is logged, its permanent flag is passed to
 * every registered BooleanCallback, and it is then recorded with the usage tracker along with its
 * link and aura ids. Events of any other type return at once.
 */
package com.rentatix.aurasmasdk.tracking;

import ralbetor.BooleanCallback;
import ralbetor.TagLogger;
import ralbetor.UsageTracker;

import com.rentatix.aurasmasdk.augmentationevents.AugmentationErrorEvent;
import com.rentatix.aurasmasdk.augmentationevents.AugmentationEvent;
import com.rentatix.aurasmasdk.augmentationevents.AugmentationEventType;
import com.rentatix.aurasmasdk.jni.interfaces.AugmentationEventHandler;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/** Handles AugmentationErrorEvents: records them and notifies the error listeners. */
public class ErrorEventSignaller implements AugmentationEventHandler {
    private static final TagLogger logger = new TagLogger("ErrorEventSignaller");
    private final UsageTracker eventSender;
    /**
     * Because this is a HashSet, a listener added twice is still called once per event; the class
     * offers no way to remove a listener.
     */
    private final Set<BooleanCallback> errorListeners;

    public ErrorEventSignaller(UsageTracker usageTracker) {
        this.errorListeners = new HashSet<BooleanCallback>();
        this.eventSender = usageTracker;
    }

    public final void addListener(BooleanCallback listener) {
        errorListeners.add(listener);
    }

    @Override
    public void onAugmentationEvent(AugmentationEvent event) {
        if (event.getAugmentationEventTypeType() !=
                AugmentationEventType.AUGMENTATION_ERROR_EVENT) {
            return;
        }

        JSONObject props = new JSONObject();
        putEventFields(props, event);

        // The cast holds because the type check above has already returned for every other event
        // type.
        notifyErrorListeners((AugmentationErrorEvent)event);

        // record the error event
        eventSender.recordUsage(event.getType(), props.toString(), false);
    }

    /**
     * Uses the same field layout as AugmentationSignaller: linkId every time, auraId only when
     * non-null. A JSON error is logged and the props keep whatever was already put.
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

    /** Notify the error listeners of a new augmentation error event. */
    private void notifyErrorListeners(AugmentationErrorEvent event) {
        logger.error("AugmentationErrorEvent: " + event.getMessage());
        for (BooleanCallback listener : errorListeners) {
            // Every listener gets true for a permanent error and false otherwise.
            listener.setEnabled(event.isPermanent());
        }
    }
}

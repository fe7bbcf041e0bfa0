package com.rentatix.aurasmasdk.tracking;

import android.util.Pair;

import ralbetor.RentatixCallbacks;
import ralbetor.TagLogger;
import ralbetor.TrackingStateListener;
import ralbetor.UsageTracker;

import com.rentatix.aurasmasdk.TrackingState;
import com.rentatix.aurasmasdk.jni.interfaces.TrackerEventHandler;
import com.rentatix.aurasmasdk.trackerevents.AttachmentEvent;
import com.rentatix.aurasmasdk.trackerevents.AuraFinished;
import com.rentatix.aurasmasdk.trackerevents.AuraStarted;
import com.rentatix.aurasmasdk.trackerevents.AuraStateChangeEvent;
import com.rentatix.aurasmasdk.trackerevents.TrackerEvent;
import com.rentatix.aurasmasdk.trackerevents.WorldDropped;
import com.rentatix.aurasmasdk.trackerevents.WorldFound;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds usage events for a world until an aura starts on it. Sends them with that session's id,
 * then records later ones at once until the aura finishes.
 */
public class TrackerSignaller implements TrackerEventHandler {
    private static final TagLogger logger = new TagLogger("Tracker Event Handler");
    private TrackingStateListener stateListener;
    Set<RentatixCallbacks> listeners;
    private TrackingState trackingState;
    private final UsageTracker eventSender;

    /** A map of all the events which cannot be sent yet but will later once another event has been
     * processed. Key: world id, Value: event - integer value of the usage tracker type */
    private final HashMap<String, List<Pair<Integer, JSONObject>>> pendingEvents;

    /** The world ids whose aura has started. Events for these worlds are recorded at once instead
     * of being queued. */
    private final Set<String> reportedWorldIds;

    // The auras that are currently being tracked.
    Set<String> trackedAuraIds;

    /** The aura finished event saved for each world id. It is sent when the aura finishes or the
     * signaller is reset. */
    private final HashMap<String, JSONObject> auraFinishedEvents;

    public TrackerSignaller(TrackingStateListener stateListener, UsageTracker usageTracker) {
        this.stateListener = stateListener;
        this.listeners = new HashSet<RentatixCallbacks>();
        this.trackedAuraIds = new HashSet<String>();
        this.eventSender = usageTracker;
        this.trackingState = TrackingState.Detecting;
        this.pendingEvents = new HashMap<String, List<Pair<Integer, JSONObject>>>();
        this.reportedWorldIds = new HashSet<String>();
        auraFinishedEvents = new HashMap<String, JSONObject>();
    }

    public final void addListener(RentatixCallbacks listener) {
        listeners.add(listener);
    }

    public final void removeListener(RentatixCallbacks listener) {
        listeners.remove(listener);
    }

    /** Record all events registered for the world id with a proper session_id. */
    private void sendPendingEvents(String worldId) {
        // The session begun on AURA_STARTED gives the id that replaces the one stamped when each
        // event was queued.
        String sessionId = eventSender.getSessionId(worldId);

        List<Pair<Integer, JSONObject>> eventList = pendingEvents.remove(worldId);
        if (eventList == null) {
            logger.warn("No events for trigger id: " + worldId);
        } else {
            for (Pair<Integer, JSONObject> event : eventList) {
                JSONObject props = event.second;
                // Add trigger event id
                try {
                    // The queued JSONObject is changed in place, overwriting the earlier
                    // triggerEventId.
                    props.put("triggerEventId", sessionId);
                } catch (JSONException e) {
                    logger.error("Error adding triggereventId to JSON object:", e);
                }
                // Send with event name of int value event.first
                eventSender.recordUsage(event.first, props.toString(), false);
            }
        }
    }

    /** Put the event in the queue until an aura starts on the world.
     * @param worldId The world id for which the session is logged.
     * @param event Event type - defined as an integer value in the Usage Tracker class.
     * @param props JSON object to send.
     */
    private void queueEvent(String worldId, int event, JSONObject props) {
        if (!pendingEvents.containsKey(worldId)) {
            pendingEvents.put(worldId, new ArrayList<Pair<Integer, JSONObject>>());
        }
        pendingEvents.get(worldId).add(new Pair<Integer, JSONObject>(event, props));
    }

    @Override
    public void onTrackerEvent(TrackerEvent event) {
        switch (event.getTrackerEventType()) {

            case WORLD_FOUND:
                String worldFoundID = ((WorldFound)event).getWorldId();
                JSONObject props = new JSONObject();
                try {
                    props.put("worldId", worldFoundID);
                    props.put("triggerEventId", eventSender.getSessionId(worldFoundID));
                } catch (JSONException e) {
                    logger.error("Error creating JSON object:", e);
                }
                if (reportedWorldIds.contains(worldFoundID)) {
                    eventSender.recordUsage(1005, props.toString(), false);
                } else {
                    // Queued, not sent, because the session id at this point may not belong to an
                    // aura session yet.
                    queueEvent(worldFoundID, 1005, props);
                }
                break;

            case WORLD_DROPPED:
                // Events for a dropped world that never started an aura are thrown away without
                // being recorded.
                pendingEvents.remove(((WorldDropped)event).getWorldId());
                break;

            case AURA_STARTED:
                String startedWorldID = ((AuraStarted)event).getWorldId();

                // The session must begin before getSessionId, so the started, finished and pending
                // events share its id.
                eventSender.beginSession(startedWorldID);
                String auraID = ((AuraStarted)event).getAuraId();

                // Send aura started
                String sessionId = eventSender.getSessionId(startedWorldID);
                JSONObject propsStarted = new JSONObject();
                try {
                    propsStarted.put("worldId", startedWorldID);
                    propsStarted.put("auraId", auraID);
                    propsStarted.put("triggerEventId", sessionId);
                } catch (JSONException e) {
                    logger.error("Error creating JSON object:", e);
                }

                eventSender.recordUsage(1007, propsStarted.toString(), false);

                // Save the aura finished event. This will be sent when the aura finishes
                JSONObject propsFinished = new JSONObject();
                try {
                    propsFinished.put("auraId", auraID);
                    propsFinished.put("worldId", startedWorldID);
                    propsFinished.put("triggerEventId", sessionId);
                } catch (JSONException e) {
                    logger.error("Error creating JSON object:", e);
                }
                // A second start on the same world replaces the saved finish event, so the earlier
                // one is never sent.
                auraFinishedEvents.put(startedWorldID, propsFinished);

                // send the events queued for this world
                sendPendingEvents(startedWorldID);

                // mark this world as reported, so its future events are sent at once
                reportedWorldIds.add(startedWorldID);

                // Notify listeners.
                notifyAuraStarted((AuraStarted)event);
                break;

            case AURA_FINISHED:
                String finishedWorldID = ((AuraFinished)event).getWorldId();

                // send the saved aura finished event
                sendAuraFinished(finishedWorldID);

                // The finish event is sent before endSession, while the session still exists.
                eventSender.endSession(finishedWorldID);
                // After this, events for the world queue again until the next aura start.
                reportedWorldIds.remove(finishedWorldID);

                // Notify listeners that the aura has finished.
                notifyAuraFinished((AuraFinished)event);
                break;

            case ANYTHING_STARTED:
                // Only moves from Detecting, so the Fullscreen and Detached states are kept.
                if (TrackingState.Detecting == trackingState) {
                    setTrackingState(TrackingState.Tracking);
                }
                break;
            case EVERY_AURA_FINISHED:
                setTrackingState(TrackingState.Detecting);
                break;
            case STARTED_FULLSCREEN:
                setTrackingState(TrackingState.Fullscreen);
                break;

            case STARTED_ATTACHING:
                sendAttachmentEvent(1012, (AttachmentEvent)event);
                break;

            case FINISHED_ATTACHING:
                sendAttachmentEvent(1013,
                        (AttachmentEvent)event);
                // Finishing an attach always moves to Tracking, even from Fullscreen.
                setTrackingState(TrackingState.Tracking);
                break;

            case STARTED_DETACHING:
                sendAttachmentEvent(1010, (AttachmentEvent)event);
                break;

            case FINISHED_DETACHING:
                sendAttachmentEvent(1011,
                        (AttachmentEvent)event);
                setTrackingState(TrackingState.Detached);
                break;

            case AURA_STATE_CHANGE:
                JSONObject finalJSON = new JSONObject();
                JSONArray arrayOfStateElements = new JSONArray();
                try {
                    finalJSON.put("auraId", ((AuraStateChangeEvent)event).getAuraID());
                    finalJSON.put("triggerEventId",
                            eventSender.getSessionId(((AuraStateChangeEvent)event).getWorldId()));

                    if (((AuraStateChangeEvent)event).getState() != null) {
                        for (AuraStateChangeEvent.AuraStateElement stateElement : ((AuraStateChangeEvent)event).getState()) {
                            JSONObject elementJSON = new JSONObject();
                            elementJSON.put("overlayId", stateElement.getOverlayId());
                            elementJSON.put("linkId", stateElement.getLinkId());
                            arrayOfStateElements.put(elementJSON);
                        }
                    }

                    finalJSON.put("state", arrayOfStateElements);
                } catch (JSONException e) {
                    logger.error("Error creating JSON object:", e);
                }

                // Recorded at once, without the reported-world check that attachment events go
                // through.
                eventSender.recordUsage(1009,
                        finalJSON.toString(), false);
                break;
        }
    }

    private void sendAuraFinished(String worldId) {
        JSONObject props = auraFinishedEvents.remove(worldId);
        if (props != null) {
            eventSender.recordUsage(1006, props.toString(), false);
        } else {
            // Reached when a world finishes twice, or finishes after reset already sent its event.
            logger.warn("No aura finished event found for world");
        }
    }

    /** Sends the saved aura finished events, ends their sessions and clears the recorded state. */
    public final void reset() {
        // iterate over a copy, since sendAuraFinished removes entries from the map
        for (String worldID : new ArrayList<String>(auraFinishedEvents.keySet())) {
            // Each world's finish is sent before its session ends, in the same order as
            // AURA_FINISHED.
            sendAuraFinished(worldID);
            eventSender.endSession(worldID);
        }
        // remove all reported world ids
        reportedWorldIds.clear();

        // pendingEvents is not cleared, so queued events remain for a later start on the same
        // world.
        trackedAuraIds.clear();
    }

    private void sendAttachmentEvent(int event, AttachmentEvent attachEvent) {
        JSONObject props = new JSONObject();
        String worldID = attachEvent.getTriggerId();
        try {
            props.put("auraId", attachEvent.getAuraId());
            props.put("worldId", worldID);
            props.put("triggerEventId", eventSender.getSessionId(attachEvent.getTriggerId()));
        } catch (JSONException e) {
            logger.error("Error creating JSON object:", e);
        }

        // Same rule as WORLD_FOUND: events are sent at once only for worlds whose aura has
        // started.
        if (reportedWorldIds.contains(worldID)) {
            eventSender.recordUsage(event, props.toString(), false);
        } else {
            queueEvent(worldID, event, props);
        }
    }

    /**
     * Set the tracking state.
     *
     * @param state the new tracking state
     */
    public final void setTrackingState(TrackingState state) {
        // Listeners are told even when the state does not change.
        trackingState = state;
        // Notify the tracking state listener
        stateListener.onTrackingStateChanged(trackingState);

        // Notify all listeners
        for (RentatixCallbacks listener : listeners) {
            listener.onTrackingStateChanged(trackingState);
        }
    }

    /** An aura has started. Record it and notify the listeners. */
    private void notifyAuraStarted(AuraStarted event) {
        String auraId = event.getAuraId();
        if (trackedAuraIds.contains(auraId)) {
            logger.warn("Aura tracking twice");
        }
        // A set holds each id once, so a double start needs only one finish to clear it.
        trackedAuraIds.add(auraId);

        for (RentatixCallbacks listener : listeners) {
            listener.onAuraDetected(auraId);
        }
    }

    /** If the finished aura was being tracked, notify all listeners and stop tracking it. */
    private void notifyAuraFinished(AuraFinished event) {
        String auraId = event.getAuraId();
        if (!trackedAuraIds.contains(auraId)) {
            logger.warn("Aura " + auraId + "finished but no record of aura starting");
        } else {
            for (RentatixCallbacks listener : listeners) {
                // onReady goes only to callers of a tracked aura, so a finish with no recorded
                // start tells no one.
                listener.onReady();
            }

            trackedAuraIds.remove(auraId);
        }
    }
}

/*
 * Relays tracker events to a StatusListener. A GL-views-required event stores its view count,
 * which getNumViews returns, and reports that count as progress. The every-aura-finished event
 * signals done, and all other event types are ignored.
 */
package com.rentatix.aurasmasdk.tracking;

import ralbetor.StatusListener;

import com.rentatix.aurasmasdk.jni.interfaces.TrackerEventHandler;
import com.rentatix.aurasmasdk.trackerevents.GLViewsRequired;
import com.rentatix.aurasmasdk.trackerevents.TrackerEvent;
import com.rentatix.aurasmasdk.trackerevents.TrackerEventType;

public class ARControllerTrackerEventHandler implements TrackerEventHandler {

	private final StatusListener callback;
	private int numViewsRequired;

	public ARControllerTrackerEventHandler(StatusListener callback) {
		this.callback = callback;
		// Defaults to one view until a GL-views-required event gives another count.
		numViewsRequired = 1;
	}

	public final int getNumViews() {
		return numViewsRequired;
	}

	@Override
	public void onTrackerEvent(TrackerEvent event) {
		if (event.getTrackerEventType() == TrackerEventType.GL_VIEWS_REQUIRED) {
			numViewsRequired = ((GLViewsRequired)event).getNumViewsRequired();
			callback.onProgress(numViewsRequired);
		} else if (event.getTrackerEventType() == TrackerEventType.EVERY_AURA_FINISHED) {
			callback.onDone();
		}
	}
}

/*
 * Data event for an overlay whose getId returns the overlay id; with no declared constructor, both
 * fields start as null and false.
 */
package com.rentatix.aurasmasdk.dataevents;

import com.rentatix.aurasmasdk.annotations.JniObject;

@JniObject
public class OverlayGetRequired extends DataEvent {

    private String overlayId;
    private boolean preload;

    @Override
    public String getId() {
        return overlayId;
    }

    @Override
    public boolean isPreload() {
        return preload;
    }
}

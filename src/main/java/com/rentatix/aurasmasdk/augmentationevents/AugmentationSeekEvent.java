/*
 * Seek event for an augmentation that carries a double timestamp next to the base ids and reports
 * AUGMENTATION_SEEK_EVENT.
 */
package com.rentatix.aurasmasdk.augmentationevents;

import com.rentatix.aurasmasdk.annotations.JniObject;

@JniObject
public class AugmentationSeekEvent extends AugmentationEvent {
    /**
     * No Java code here assigns it, so it reads 0.0 until set.
     */
    private double timestamp;

    public AugmentationSeekEvent(String linkId) {
        super(linkId);
    }

    public double getTimestamp(){
        return timestamp;
    }

    @Override
    public AugmentationEventType getAugmentationEventTypeType() {
        return AugmentationEventType.AUGMENTATION_SEEK_EVENT;
    }
}

/*
 * Error event for an augmentation that carries a message and a permanence flag on top of the base
 * link id, aura id and int type, and reports AUGMENTATION_ERROR_EVENT.
 */
package com.rentatix.aurasmasdk.augmentationevents;

import com.rentatix.aurasmasdk.annotations.JniObject;

@JniObject
public class AugmentationErrorEvent extends AugmentationEvent {

    private String message;
    private boolean isPermanent;

    public AugmentationErrorEvent(String linkId) {
        super(linkId);
    }

    public String getMessage(){
        return message;
    }

    public boolean isPermanent() {
        return isPermanent;
    }

    @Override
    public AugmentationEventType getAugmentationEventTypeType() {
        return AugmentationEventType.AUGMENTATION_ERROR_EVENT;
    }
}

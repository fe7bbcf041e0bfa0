package com.rentatix.aurasmasdk.augmentationevents;

import com.rentatix.aurasmasdk.annotations.JniObject;

@JniObject
public class AugmentationStarted extends AugmentationEvent {
    /**
     * The only constructor. Instances are constructed from JNI code.
     */
    public AugmentationStarted(final String linkId) {
        super(linkId);
    }

    /**
     * Separate from AugmentationAction's triggerId because this class extends AugmentationEvent
     * directly.
     */
    private String triggerId;

    /**
     * Get a trigger id if there is any. May be null
     */
    public String getTriggerID(){
        return triggerId;
    }

    @Override
    public AugmentationEventType getAugmentationEventTypeType() {
        return AugmentationEventType.AUGMENTATION_STARTED;
    }
}

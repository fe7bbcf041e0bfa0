package com.rentatix.aurasmasdk.augmentationevents;

import com.rentatix.aurasmasdk.annotations.JniObject;

/**
 * Subclasses must pass linkId to this constructor because the field is final and has no setter.
 */
@JniObject
public abstract class AugmentationEvent {

    /**
     * The only constructor. Instances are constructed from JNI code.
     */
    public AugmentationEvent(String linkId) {
        this.linkId = linkId;
    }

    /**
     * Variables in this class will be set from JNI code.
     */
    private final String linkId;
    /**
     * auraId and type have no Java setter, so they keep null and 0 unless filled natively.
     */
    private String auraId;

    private int type;

    /**
     * Get the Linkid for the augmentation that triggered this event.
     */
    public String getLinkID(){
        return linkId;
    }

    /**
     * Get the aura id that triggered the event.
     */
    public String getAuraID(){
        return auraId;
    }

    /**
     * Get the underlying type this event is representing.
     */
    public int getType(){
        return type;
    }

    /**
     * Each concrete subclass returns one fixed constant, independent of the int type field.
     */
    public abstract AugmentationEventType getAugmentationEventTypeType();

}

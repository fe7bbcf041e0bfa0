package com.rentatix.aurasmasdk.augmentationevents;

import com.rentatix.aurasmasdk.annotations.JniObject;

@JniObject
public abstract class AugmentationAction extends AugmentationEvent {
    /**
     * Fields without a Java setter are left at their defaults unless filled from JNI, so url may
     * stay null.
     */
    private String url;
    private String triggerId;

    public AugmentationAction(String linkId){
        super(linkId);
    }

    /**
     * Get a url if there is any. May be null if there is none.
     */
    public String getURL(){
        return url;
    }

    /**
     * Get a trigger id if there is any. May be null.
     */
    public String getTriggerID(){
        return triggerId;
    }
}

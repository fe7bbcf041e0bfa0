/*
 * Data event describing required augmentation data; getId returns the augmentation data id, and a
 * revision, download URL and preload flag come with it.
 */
package com.rentatix.aurasmasdk.dataevents;

import com.rentatix.aurasmasdk.annotations.JniObject;

@JniObject
public class AugmentationDataRequired extends DataEvent {

    /**
     * The no-argument constructor leaves every field at its default: null strings, 0 and false.
     */
    public AugmentationDataRequired() {}

    private String augDataId;
    private int augType;
    private boolean preload;
    private String augRevision;
    private String augDataUrl;


    @Override
    public String getId() {
        return augDataId;
    }

    public String getAugRevision() {
        return augRevision;
    }

    public String getAugDataUrl() {
        return augDataUrl;
    }

    @Override
    public boolean isPreload() {
        return preload;
    }
}

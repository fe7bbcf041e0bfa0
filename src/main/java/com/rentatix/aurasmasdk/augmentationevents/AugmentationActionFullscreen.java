/*
 * Fullscreen action event that carries a camera position alongside the inherited url and trigger
 * id, and reports AUGMENTATION_ACTION_FULLSCREEN as its event type.
 */
package com.rentatix.aurasmasdk.augmentationevents;

import com.rentatix.aurasmasdk.annotations.JniObject;

@JniObject
public class AugmentationActionFullscreen extends AugmentationAction {
    /**
     * No Java code here assigns it, so it reads 0 until set.
     */
    private int cameraPosition;

    public AugmentationActionFullscreen(String linkId) {
        super(linkId);
    }

    public int getCameraPosition(){
        return cameraPosition;
    }

    @Override
    public AugmentationEventType getAugmentationEventTypeType() {
        return AugmentationEventType.AUGMENTATION_ACTION_FULLSCREEN;
    }
}

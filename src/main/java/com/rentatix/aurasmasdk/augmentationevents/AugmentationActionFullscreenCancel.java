/*
 * Action event that cancels fullscreen; it adds no fields to AugmentationAction and differs only
 * by reporting AUGMENTATION_ACTION_FULLSCREEN_CANCEL.
 */
package com.rentatix.aurasmasdk.augmentationevents;

import com.rentatix.aurasmasdk.annotations.JniObject;

@JniObject
public class AugmentationActionFullscreenCancel extends AugmentationAction {

    public AugmentationActionFullscreenCancel(String linkId) {
        super(linkId);
    }

    @Override
    public AugmentationEventType getAugmentationEventTypeType() {
        return AugmentationEventType.AUGMENTATION_ACTION_FULLSCREEN_CANCEL;
    }
}

/*
 * Action event typed AUGMENTATION_ACTION_LOAD_URL; it adds no fields, so the address is read
 * through the inherited getURL, which may return null.
 */
package com.rentatix.aurasmasdk.augmentationevents;

import com.rentatix.aurasmasdk.annotations.JniObject;

@JniObject
public class AugmentationActionLoadURL extends AugmentationAction {
    public AugmentationActionLoadURL(String linkId) {
        super(linkId);
    }

    @Override
    public AugmentationEventType getAugmentationEventTypeType() {
        return AugmentationEventType.AUGMENTATION_ACTION_LOAD_URL;
    }


}

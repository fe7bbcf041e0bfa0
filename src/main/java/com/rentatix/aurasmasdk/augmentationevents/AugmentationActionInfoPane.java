/*
 * Info-pane action event with no fields beyond AugmentationAction, so it differs from other
 * actions only by reporting AUGMENTATION_ACTION_INFO_PANE.
 */
package com.rentatix.aurasmasdk.augmentationevents;

import com.rentatix.aurasmasdk.annotations.JniObject;

@JniObject
public class AugmentationActionInfoPane extends AugmentationAction {
    public AugmentationActionInfoPane(String linkId) {
        super(linkId);
    }

    @Override
    public AugmentationEventType getAugmentationEventTypeType() {
        return AugmentationEventType.AUGMENTATION_ACTION_INFO_PANE;
    }
}

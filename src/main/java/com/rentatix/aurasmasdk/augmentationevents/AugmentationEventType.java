/*
 * Event kinds reported by getAugmentationEventTypeType; each concrete event class returns one
 * fixed constant, separate from the int held in AugmentationEvent's type field.
 */
package com.rentatix.aurasmasdk.augmentationevents;

import com.rentatix.aurasmasdk.annotations.JniObject;

@JniObject
public enum AugmentationEventType {
    UNKNOWN,
    AUGMENTATION_ACTION,
    AUGMENTATION_ERROR_EVENT,
    AUGMENTATION_SEEK_EVENT,
    AUGMENTATION_STARTED,
    AUGMENTATION_ACTION_LOAD_URL,
    AUGMENTATION_ACTION_INFO_PANE,
    AUGMENTATION_ACTION_FULLSCREEN,
    AUGMENTATION_ACTION_FULLSCREEN_CANCEL;

}

/*
 * Translates each AugmentationEventType constant into a fixed case number from 1 to 9, so a switch
 * can branch on the array entry at a constant's ordinal instead of on the constant itself. The
 * table is filled once, when the class is initialized, and is never changed afterwards. Because
 * entries are keyed by ordinal, reordering the enum moves the slots but does not change the number
 * each constant gets.
 */
package ralbetor;

import com.rentatix.aurasmasdk.augmentationevents.AugmentationEventType;

public final class AugmentationEventSwitchMap {
    /**
     * Sized to the enum's constant count when the class loads; a slot that no assignment below
     * reaches stays 0, which matches no case number.
     */
    public static final int[] $SwitchMap$com$rentatix$aurasmasdk$augmentationevents$AugmentationEventType = new int[AugmentationEventType.values().length];

    static {
        // Each assignment has its own try, so a constant missing from the enum at run time leaves
        // only its own slot at 0 and does not stop the others from being filled.
        try {
            $SwitchMap$com$rentatix$aurasmasdk$augmentationevents$AugmentationEventType[AugmentationEventType.AUGMENTATION_ACTION.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$rentatix$aurasmasdk$augmentationevents$AugmentationEventType[AugmentationEventType.AUGMENTATION_ACTION_FULLSCREEN.ordinal()] = 2;
        } catch (NoSuchFieldError e2) {
        }
        try {
            $SwitchMap$com$rentatix$aurasmasdk$augmentationevents$AugmentationEventType[AugmentationEventType.AUGMENTATION_ACTION_FULLSCREEN_CANCEL.ordinal()] = 3;
        } catch (NoSuchFieldError e3) {
        }
        try {
            $SwitchMap$com$rentatix$aurasmasdk$augmentationevents$AugmentationEventType[AugmentationEventType.AUGMENTATION_SEEK_EVENT.ordinal()] = 4;
        } catch (NoSuchFieldError e4) {
        }
        try {
            $SwitchMap$com$rentatix$aurasmasdk$augmentationevents$AugmentationEventType[AugmentationEventType.AUGMENTATION_STARTED.ordinal()] = 5;
        } catch (NoSuchFieldError e5) {
        }
        try {
            $SwitchMap$com$rentatix$aurasmasdk$augmentationevents$AugmentationEventType[AugmentationEventType.AUGMENTATION_ACTION_LOAD_URL.ordinal()] = 6;
        } catch (NoSuchFieldError e6) {
        }
        try {
            $SwitchMap$com$rentatix$aurasmasdk$augmentationevents$AugmentationEventType[AugmentationEventType.AUGMENTATION_ACTION_INFO_PANE.ordinal()] = 7;
        } catch (NoSuchFieldError e7) {
        }
        try {
            $SwitchMap$com$rentatix$aurasmasdk$augmentationevents$AugmentationEventType[AugmentationEventType.AUGMENTATION_ERROR_EVENT.ordinal()] = 8;
        } catch (NoSuchFieldError e8) {
        }
        try {
            $SwitchMap$com$rentatix$aurasmasdk$augmentationevents$AugmentationEventType[AugmentationEventType.UNKNOWN.ordinal()] = 9;
        } catch (NoSuchFieldError e9) {
        }
    }
}

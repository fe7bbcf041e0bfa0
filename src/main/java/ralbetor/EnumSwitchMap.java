/*
 * Holds two int tables that map an enum constant's ordinal to a fixed case number starting at 1,
 * so switch code can branch on those numbers. Orientation: LANDSCAPE_LEFT 1, REVERSE_PORTRAIT 2,
 * LANDSCAPE_RIGHT 3, PORTRAIT 4. Gesture type: PRESS 1, PAN 2, MULTI 3, ZOOM 4, ROTATE 5. Slots
 * for any other constants stay 0.
 */
package ralbetor;

import com.rentatix.aurasmasdk.view.RentatixViewOrientation;
import com.rentatix.aurasmasdk.view.GLTouchListener;

/* Ordinal lookup tables for switch statements over these enums. */
public final class EnumSwitchMap {
    /**
     * Sized from values().length, so every ordinal of the enum has a slot.
     */
    public static final int[] $SwitchMap$com$rentatix$aurasmasdk$view$RentatixViewOrientation = new int[RentatixViewOrientation.values().length];
    public static final int[] $SwitchMap$com$rentatix$aurasmasdk$view$GLTouchListener$GestureType;

    static {
        try {
            // Each entry has its own try: if the enum at run time lacks the constant, the
            // NoSuchFieldError is swallowed, that slot stays 0 and the later entries are still
            // filled.
            $SwitchMap$com$rentatix$aurasmasdk$view$RentatixViewOrientation[RentatixViewOrientation.LANDSCAPE_LEFT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$rentatix$aurasmasdk$view$RentatixViewOrientation[RentatixViewOrientation.REVERSE_PORTRAIT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$rentatix$aurasmasdk$view$RentatixViewOrientation[RentatixViewOrientation.LANDSCAPE_RIGHT.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$rentatix$aurasmasdk$view$RentatixViewOrientation[RentatixViewOrientation.PORTRAIT.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        // Allocated inside the static block, after the orientation entries; its slot at
        // GestureType.ZOOM.ordinal() then holds 4.
        $SwitchMap$com$rentatix$aurasmasdk$view$GLTouchListener$GestureType = new int[GLTouchListener.GestureType.values().length];
        try {
            $SwitchMap$com$rentatix$aurasmasdk$view$GLTouchListener$GestureType[GLTouchListener.GestureType.PRESS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$rentatix$aurasmasdk$view$GLTouchListener$GestureType[GLTouchListener.GestureType.PAN.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$rentatix$aurasmasdk$view$GLTouchListener$GestureType[GLTouchListener.GestureType.MULTI.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$rentatix$aurasmasdk$view$GLTouchListener$GestureType[GLTouchListener.GestureType.ZOOM.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$rentatix$aurasmasdk$view$GLTouchListener$GestureType[GLTouchListener.GestureType.ROTATE.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
    }
}

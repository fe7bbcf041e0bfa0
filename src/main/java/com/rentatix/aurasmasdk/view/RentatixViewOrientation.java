/*
 * The four screen orientations a view can have, each with a fixed int value from 0 to 3 returned
 * by getValue; GLTouchListener maps touch points by switching on them.
 */
package com.rentatix.aurasmasdk.view;

import com.rentatix.aurasmasdk.annotations.KeepBasicSDK;
import com.rentatix.aurasmasdk.annotations.KeepPublicClassMembers;

/**
 * Public enum type to represent the different views orientations.
 */
@KeepPublicClassMembers
public enum RentatixViewOrientation {
    PORTRAIT(0),
    LANDSCAPE_RIGHT(1),
    REVERSE_PORTRAIT(2),
    LANDSCAPE_LEFT(3);
    
    private final int value;
    
    private RentatixViewOrientation(int value) {
        this.value = value;
    }
    
    @KeepBasicSDK
    public final int getValue() {
        return value;
    }
}

package com.rentatix.aurasmasdk;

import com.rentatix.aurasmasdk.annotations.KeepFullSDK;

/**
 * The privacy method for a Channel
 */
@KeepFullSDK
public enum ChannelPrivacy {

    /**
     * Unknown privacy level
     */
    @KeepFullSDK
    Unknown("unknown"),

    /**
     * Channel is public
     */
    @KeepFullSDK
    Public("public"),

    /**
     * Channel is private
     */
    @KeepFullSDK
    Private("private");

    /**
     * Not used by valueOf; parsing in Channel matches constant names, not these labels.
     */
    private final String label;

    /**
     * @param label String value of the enumeration.
     */
    private ChannelPrivacy(String label) {
        this.label = label;
    }
}

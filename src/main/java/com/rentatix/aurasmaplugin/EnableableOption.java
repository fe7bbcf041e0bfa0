package com.rentatix.aurasmaplugin;

import com.rentatix.aurasmaplugin.annotations.KeepCustomPlugin;

/**
 * <p>
 * Represents an enableable option that can be customised in the Rentatix Plugin.
 * </p>
 */
@KeepCustomPlugin
public enum EnableableOption {

    /**
     * Enables/disables the animation of the camera tracking.
     * The default value for this option is disable.
     */
    @KeepCustomPlugin
    scanningAnimation(false),
    /**
     * Enables/disables the visualisation of the `Braces` surrounding the auras.
     * The default value for this option is enable.
     */
    @KeepCustomPlugin
    braces(true),
    /**
     * Enables/disables the pre-download of auras overlay data.
     * The default value for this option is enable.
     */
    @KeepCustomPlugin
    preDownloadOverlayData(true),
    /**
     * Enables/disables showing the first time guide automatically until it has been shown.
     * The default value for this option is enable.
     */
    @KeepCustomPlugin
    showGuideFirstTime(true),
    /**
     * Enables/disables cloud visual matching.
     * The default value for this option is enable.
     */
    @KeepCustomPlugin
    cloudMatch(true),
    /**
     * Enables/disables full screen UI. When it is disabled, layouts will be shown positioned depending on the screen orientation.
     * I.e. Bottom panel when the mobile is vertical, and on the right side of the camera when the mobile is horizontal.
     * The default value for this option is enable.
     */
    @KeepCustomPlugin
    fullscreenUI(true),
    /**
     * Enables/disables visual detection.
     * The default value for this option is enable.
     */
    @KeepCustomPlugin
    visualDetection(true),
    /**
     * Enables/disables code detection.
     * The default value for this option is enable.
     */
    @KeepCustomPlugin
    codeDetection(true),
    /**
     * Enables/disables audio detection.
     * The default value for this option is disable.
     */
    @KeepCustomPlugin
    audioDetection(false),
    /**
     * Enables/disables geographic detection.
     * The default value for this option is disable.
     */
    @KeepCustomPlugin
    geographicDetection(false);

    /**
     * Each constant's defaultValue is what the public CustomOptions constructor starts from. It is
     * also what load uses when the preferences file has no key for the option.
     */
    private EnableableOption(final boolean defaultValue) {
        this.defaultValue = defaultValue;
    }

    private final Boolean defaultValue;

    /**
     * Package-private, so only plugin code reads defaults. The boxed value is unboxed wherever a
     * boolean is expected, as in isOptionEnabled and the preferences fallback.
     */
    final Boolean getDefaultValue() {
        return this.defaultValue;
    }
}

package com.rentatix.aurasmaplugin;

import com.rentatix.aurasmaplugin.annotations.KeepCustomPlugin;

/**
 * <p>Represents type of layouts and resources that can be customised in the Rentatix Plugin.</p>
 */
@KeepCustomPlugin
public enum CustomisableResource {
    /**
     * Represents the Layout used in the bottom panel of the camera when there is more than one experience loaded.
     */
    @KeepCustomPlugin
    exploreSelector,
    /**
     * Represents the icon used for the organizer button.
     */
    @KeepCustomPlugin
    organizerButton,
    /**
     * Represents the icon used for the flash button.
     */
    @KeepCustomPlugin
    flashButton,
    /**
     * Represents the icon used for the help button.
     */
    @KeepCustomPlugin
    helpButton,
    /**
     * Represents the icon used for the screenshot button.
     */
    @KeepCustomPlugin
    screenshotButton,
    /**
     * Represents the icon used for the start record button.
     */
    @KeepCustomPlugin
    recordButton,
    /**
     * Represents the icon used for the stop record button.
     */
    @KeepCustomPlugin
    stopRecordButton,
    /**
     * Represents the icon used for the like button.
     */
    @KeepCustomPlugin
    likeButton,
    /**
     * Represents the icon used for the Geo button.
     */
    @KeepCustomPlugin
    geoButton,
    /**
     * Represents the splash image that will be shown each time the plugin gets initialised.
     */
    @KeepCustomPlugin
    splashImage,
    /**
     * Represents the icon used as watermark on the top-bottom corner of the plugin.
     */
    @KeepCustomPlugin
    watermarkImage,
    /**
     * Represents the layout used in the first time guide.
     */
    @KeepCustomPlugin
    guide,
    /**
     * Represents the text used by the Twitter button.
     * The Type of this resource is String
     */
    @KeepCustomPlugin
    twitterText,
    /**
     * Represents the text used by the Facebook button.
     * The Type of this resource is String
     */
    @KeepCustomPlugin
    facebookText,
    /**
     * Represents the text used by the generic sharing button.
     * The Type of this resource is String
     */
    @KeepCustomPlugin
    generalSocialNetworksText,
    /**
     * Represents the url loaded as the guide; it takes precedence over the guide layout.
     * The Type of this resource is String
     */
    @KeepCustomPlugin
    guideUrl
}
